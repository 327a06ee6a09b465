/*
 * Holds many small int constants, valued 0 to 24 and often repeated, together with public int
 * arrays whose entries ascend in every case. No constant is tied to any array in this code, so
 * nothing here records which array a given value is meant to address. There are no methods and no
 * computed state; other code only reads these fields.
 */
package app.resource;

/**
 * The int fields are compile-time constants, so a caller keeps the old value after an edit here
 * until the caller itself is recompiled; the arrays are not inlined and are read at run time.
 */
public final class StyleableIds {
    /**
     * attrIndexA and attrIndexB sit at 8 and 9. If 9 is used as a position in an array of nine or
     * fewer entries, such as the six-entry styleableLowerD, the read throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int attrIndexA = 8;
    public static final int attrIndexB = 9;
    /**
     * attrIndexD through attrIndexG run 0 to 3 with no gap, so as positions they fit any array
     * here that has four or more entries.
     */
    public static final int attrIndexD = 0;
    public static final int attrIndexE = 1;
    public static final int attrIndexF = 2;
    public static final int attrIndexG = 3;
    /**
     * Several names share the value 0, so they can't be told apart at run time, and two of them
     * used together as switch case labels would not compile.
     */
    public static final int attrIndexJ0 = 0;
    public static final int attrIndexN0 = 0;
    /**
     * attrIndexN0, attrIndexO0 and attrIndexP0 form a second run, 0 to 2, that overlaps the D to G
     * run in value.
     */
    public static final int attrIndexO0 = 1;
    public static final int attrIndexP0 = 2;
    public static final int attrIndexU0 = 0;
    public static final int attrIndexV = 0;
    /**
     * attrIndexU0 and attrIndexV0 through attrIndexZ0 run 0 to 5; the top value 5 is the last
     * valid position of a six-entry array such as styleableLowerD or styleableUpperK.
     */
    public static final int attrIndexV0 = 1;
    public static final int attrIndexW0 = 2;
    public static final int attrIndexX0 = 3;
    public static final int attrIndexY0 = 4;
    public static final int attrIndexZ0 = 5;
    /**
     * Names ending in 1 climb one step at a time from 6 at LowerA1 to 24 at LowerS1, and names
     * ending in 0 climb from 0, with the two runs interleaved in declaration order. A new
     * constant's place in this list therefore follows its name, not its value.
     */
    public static final int attrIndexLowerA0 = 0;
    public static final int attrIndexLowerA1 = 6;
    public static final int attrIndexLowerB0 = 1;
    public static final int attrIndexLowerB1 = 7;
    public static final int attrIndexLowerC0 = 2;
    public static final int attrIndexLowerC1 = 8;
    public static final int attrIndexLowerD1 = 9;
    public static final int attrIndexLowerE1 = 10;
    public static final int attrIndexLowerF1 = 11;
    public static final int attrIndexLowerG1 = 12;
    /**
     * The 0-suffixed run starts again at 0 here after LowerC0 reached 2, so LowerH0 and LowerA0
     * hold the same value.
     */
    public static final int attrIndexLowerH0 = 0;
    public static final int attrIndexLowerH1 = 13;
    public static final int attrIndexLowerI0 = 1;
    public static final int attrIndexLowerI1 = 14;
    /**
     * The unsuffixed lowercase names form their own run: LowerJ and LowerK are 0 and 1, and LowerS
     * through LowerZ go from 0 to 7.
     */
    public static final int attrIndexLowerJ = 0;
    public static final int attrIndexLowerJ0 = 2;
    public static final int attrIndexLowerJ1 = 15;
    public static final int attrIndexLowerK = 1;
    public static final int attrIndexLowerK0 = 3;
    public static final int attrIndexLowerK1 = 16;
    public static final int attrIndexLowerL0 = 4;
    public static final int attrIndexLowerL1 = 17;
    public static final int attrIndexLowerM0 = 5;
    public static final int attrIndexLowerM1 = 18;
    public static final int attrIndexLowerN0 = 6;
    public static final int attrIndexLowerN1 = 19;
    public static final int attrIndexLowerO0 = 7;
    public static final int attrIndexLowerO1 = 20;
    public static final int attrIndexLowerP0 = 8;
    public static final int attrIndexLowerP1 = 21;
    public static final int attrIndexLowerQ0 = 9;
    public static final int attrIndexLowerQ1 = 22;
    public static final int attrIndexLowerR0 = 10;
    public static final int attrIndexLowerR1 = 23;
    public static final int attrIndexLowerS = 0;
    public static final int attrIndexLowerS0 = 11;
    /**
     * 24 is the largest value in the class. As a position it needs an array of 25 or more entries,
     * and exactly seven arrays here have that many: styleableLowerA, styleableLowerP,
     * styleableUpperJ, styleableLowerY0, styleableUpperT0, styleableLowerU1 and styleableLowerZ1.
     */
    public static final int attrIndexLowerS1 = 24;
    public static final int attrIndexLowerT = 1;
    public static final int attrIndexLowerT0 = 12;
    public static final int attrIndexLowerU = 2;
    public static final int attrIndexLowerU0 = 13;
    public static final int attrIndexLowerV = 3;
    public static final int attrIndexLowerV0 = 14;
    public static final int attrIndexLowerW = 4;
    public static final int attrIndexLowerW0 = 15;
    /**
     * LowerW1, LowerX1 and LowerY1 start again at 0, 1 and 2 after the climb that ended at 24, so
     * a 1 suffix says nothing about how large the value is.
     */
    public static final int attrIndexLowerW1 = 0;
    public static final int attrIndexLowerX = 5;
    public static final int attrIndexLowerX1 = 1;
    public static final int attrIndexLowerY = 6;
    public static final int attrIndexLowerY1 = 2;
    public static final int attrIndexLowerZ = 7;

    /**
     * 29 entries, positions 0 to 28. final fixes only the reference, so any code can overwrite an
     * entry, and every reader of this shared array then sees the change.
     */
    public static final int[] styleableLowerA = new int[] {
            2130903089,
            2130903090,
            2130903091,
            2130903191,
            2130903192,
            2130903193,
            2130903194,
            2130903195,
            2130903196,
            2130903210,
            2130903215,
            2130903216,
            2130903227,
            2130903270,
            2130903275,
            2130903280,
            2130903281,
            2130903283,
            2130903293,
            2130903303,
            2130903388,
            2130903416,
            2130903433,
            2130903437,
            2130903438,
            2130903484,
            2130903487,
            2130903556,
            2130903566
    };

    /**
     * One entry, so 0 is its only valid position; its value 16842931 also opens styleableUpperQ
     * and styleableLowerE0.
     */
    public static final int[] styleableLowerB = new int[] {
            16842931
    };

    /**
     * One entry, 16843071, which is also the first value of styleableUpperI.
     */
    public static final int[] styleableLowerC = new int[] {
            16843071
    };

    /**
     * Six entries. Five of them, 2130903089, 2130903090, 2130903270, 2130903487 and 2130903566,
     * also appear in styleableLowerA, but 2130903169 does not, so neither array contains the
     * other.
     */
    public static final int[] styleableLowerD = new int[] {
            2130903089,
            2130903090,
            2130903169,
            2130903270,
            2130903487,
            2130903566
    };

    /**
     * Two entries; any position above 1 throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] styleableLowerE = new int[] {
            2130903233,
            2130903294
    };

    /**
     * Eight entries with one small value first. To keep the ascending order, a new value below
     * 2130903124 would have to go before that value.
     */
    public static final int[] styleableLowerF = new int[] {
            16842994,
            2130903124,
            2130903125,
            2130903379,
            2130903380,
            2130903413,
            2130903460,
            2130903461
    };

    /**
     * Six entries: three small values, then three large ones. One of the large ones, 2130903227,
     * appears in five other arrays here.
     */
    public static final int[] styleableLowerG = new int[] {
            16842964,
            16843919,
            16844096,
            2130903227,
            2130903234,
            2130903374
    };

    /**
     * Four consecutive values, 2130903474 through 2130903477, with no gap.
     */
    public static final int[] styleableLowerH = new int[] {
            2130903474,
            2130903475,
            2130903476,
            2130903477
    };

    /**
     * Two consecutive values, 2130903372 and 2130903373.
     */
    public static final int[] styleableLowerI = new int[] {
            2130903372,
            2130903373
    };

    /**
     * Four entries; the last three, 2130903471, 2130903554 and 2130903555, appear in no other
     * array here.
     */
    public static final int[] styleableLowerL = new int[] {
            16843033,
            2130903471,
            2130903554,
            2130903555
    };

    /**
     * Four entries; 16843074 also appears in styleableUpperR0, and the other three run
     * consecutively from 2130903551.
     */
    public static final int[] styleableLowerM = new int[] {
            16843074,
            2130903551,
            2130903552,
            2130903553
    };

    /**
     * Seven entries, all small values; it is one of several arrays with no value at or above
     * 2130903040.
     */
    public static final int[] styleableLowerN = new int[] {
            16842804,
            16843117,
            16843118,
            16843119,
            16843120,
            16843666,
            16843667
    };

    /**
     * Eleven entries. Its first value, 16842804, also opens styleableLowerN, styleableUpperJ and
     * styleableLowerV1, and its last two, 2130903256 and 2130903519, are also the last two of
     * styleableLowerT1.
     */
    public static final int[] styleableLowerO = new int[] {
            16842804,
            2130903084,
            2130903085,
            2130903086,
            2130903087,
            2130903088,
            2130903253,
            2130903256,
            2130903311,
            2130903375,
            2130903519
    };

    /**
     * The longest array, with 121 entries at positions 0 to 120. Its run from 2130903040 jumps
     * from 2130903052 to 2130903054, and 2130903053 appears in styleableUpperA0.
     */
    public static final int[] styleableLowerP = new int[] {
            16842839,
            16842926,
            2130903040,
            2130903041,
            2130903042,
            2130903043,
            2130903044,
            2130903045,
            2130903046,
            2130903047,
            2130903048,
            2130903049,
            2130903050,
            2130903051,
            2130903052,
            2130903054,
            2130903055,
            2130903056,
            2130903057,
            2130903058,
            2130903059,
            2130903060,
            2130903061,
            2130903062,
            2130903063,
            2130903064,
            2130903065,
            2130903066,
            2130903067,
            2130903068,
            2130903069,
            2130903070,
            2130903073,
            2130903074,
            2130903075,
            2130903076,
            2130903077,
            2130903083,
            2130903104,
            2130903118,
            2130903119,
            2130903120,
            2130903121,
            2130903122,
            2130903126,
            2130903127,
            2130903138,
            2130903143,
            2130903175,
            2130903176,
            2130903177,
            2130903178,
            2130903179,
            2130903180,
            2130903181,
            2130903182,
            2130903183,
            2130903185,
            2130903203,
            2130903212,
            2130903213,
            2130903214,
            2130903217,
            2130903219,
            2130903222,
            2130903223,
            2130903224,
            2130903225,
            2130903226,
            2130903280,
            2130903292,
            2130903377,
            2130903378,
            2130903381,
            2130903382,
            2130903383,
            2130903384,
            2130903385,
            2130903386,
            2130903387,
            2130903424,
            2130903425,
            2130903426,
            2130903432,
            2130903434,
            2130903441,
            2130903442,
            2130903443,
            2130903444,
            2130903452,
            2130903453,
            2130903454,
            2130903455,
            2130903468,
            2130903469,
            2130903491,
            2130903530,
            2130903531,
            2130903532,
            2130903533,
            2130903535,
            2130903536,
            2130903537,
            2130903538,
            2130903541,
            2130903542,
            2130903568,
            2130903569,
            2130903570,
            2130903571,
            2130903578,
            2130903580,
            2130903581,
            2130903582,
            2130903583,
            2130903584,
            2130903585,
            2130903586,
            2130903587,
            2130903588,
            2130903589
    };

    /**
     * Six entries; 2130903242 to 2130903245 run consecutively between 2130903092 and 2130903276.
     */
    public static final int[] styleableLowerQ = new int[] {
            2130903092,
            2130903242,
            2130903243,
            2130903244,
            2130903245,
            2130903276
    };

    /**
     * Ten entries; five of them, 2130903227, 2130903297, 2130903302, 2130903308 and 2130903412,
     * also appear in styleableUpperC0.
     */
    public static final int[] styleableLowerR = new int[] {
            2130903227,
            2130903297,
            2130903299,
            2130903301,
            2130903302,
            2130903306,
            2130903307,
            2130903308,
            2130903310,
            2130903412
    };

    /**
     * Four entries that jump from 2130903099 to 2130903101; the value between them, 2130903100, is
     * the single entry of styleableUpperI0.
     */
    public static final int[] styleableUpperC = new int[] {
            2130903098,
            2130903099,
            2130903101,
            2130903102
    };

    /**
     * One entry, 2130903078, found in no other array here.
     */
    public static final int[] styleableUpperH = new int[] {
            2130903078
    };

    /**
     * 13 entries: two small values, then two unbroken runs, 2130903130 through 2130903135 and
     * 2130903197 through 2130903201.
     */
    public static final int[] styleableUpperI = new int[] {
            16843071,
            16843072,
            2130903130,
            2130903131,
            2130903132,
            2130903133,
            2130903134,
            2130903135,
            2130903197,
            2130903198,
            2130903199,
            2130903200,
            2130903201
    };

    /**
     * 34 entries, positions 0 to 33, so every int constant above fits as a position. Its
     * 2130903274, 2130903446 and 2130903458 also appear in styleableUpperT.
     */
    public static final int[] styleableUpperJ = new int[] {
            16842804,
            16842923,
            16843039,
            16843087,
            16843237,
            2130903140,
            2130903141,
            2130903142,
            2130903144,
            2130903145,
            2130903146,
            2130903148,
            2130903149,
            2130903150,
            2130903151,
            2130903152,
            2130903153,
            2130903158,
            2130903159,
            2130903160,
            2130903162,
            2130903163,
            2130903164,
            2130903165,
            2130903166,
            2130903167,
            2130903168,
            2130903274,
            2130903284,
            2130903288,
            2130903446,
            2130903458,
            2130903543,
            2130903545
    };

    /**
     * Six entries; 2130903154 to 2130903156 fall in the gap that styleableUpperJ leaves between
     * 2130903153 and 2130903158.
     */
    public static final int[] styleableUpperK = new int[] {
            2130903139,
            2130903154,
            2130903155,
            2130903156,
            2130903462,
            2130903463
    };

    /**
     * 16 entries; 2130903235 through 2130903241 run unbroken, and 2130903556 also appears in
     * styleableLowerA and styleableLowerZ1.
     */
    public static final int[] styleableUpperL = new int[] {
            2130903172,
            2130903173,
            2130903202,
            2130903235,
            2130903236,
            2130903237,
            2130903238,
            2130903239,
            2130903240,
            2130903241,
            2130903447,
            2130903449,
            2130903479,
            2130903556,
            2130903557,
            2130903567
    };

    /**
     * Two consecutive values, 2130903317 and 2130903318.
     */
    public static final int[] styleableUpperM = new int[] {
            2130903317,
            2130903318
    };

    /**
     * Three entries: two small values, then one large.
     */
    public static final int[] styleableUpperN = new int[] {
            16843173,
            16843551,
            2130903079
    };

    /**
     * Three entries: 16843015 first, followed by two consecutive large values.
     */
    public static final int[] styleableUpperO = new int[] {
            16843015,
            2130903128,
            2130903129
    };

    /**
     * Two entries that are not consecutive, so a value placed between them must go at position 1
     * to keep the order.
     */
    public static final int[] styleableUpperP = new int[] {
            2130903309,
            2130903478
    };

    /**
     * Seven entries; the first equals the single entry of styleableLowerB.
     */
    public static final int[] styleableUpperQ = new int[] {
            16842931,
            2130903314,
            2130903315,
            2130903316,
            2130903360,
            2130903369,
            2130903370
    };

    /**
     * Two values that also open styleableLowerY0, in the same order.
     */
    public static final int[] styleableUpperR = new int[] {
            2130903107,
            2130903108
    };

    /**
     * Eight entries, none of them a small value.
     */
    public static final int[] styleableUpperS = new int[] {
            2130903081,
            2130903082,
            2130903094,
            2130903174,
            2130903220,
            2130903267,
            2130903467,
            2130903547
    };

    /**
     * 13 entries; 2130903092 and 2130903093 at positions 0 and 1 also appear in styleableLowerG0
     * and styleableUpperB1.
     */
    public static final int[] styleableUpperT = new int[] {
            2130903092,
            2130903093,
            2130903103,
            2130903227,
            2130903246,
            2130903247,
            2130903274,
            2130903282,
            2130903410,
            2130903436,
            2130903446,
            2130903458,
            2130903577
    };

    /**
     * One entry, so any position other than 0 throws.
     */
    public static final int[] styleableUpperU = new int[] {
            2130903097
    };

    /**
     * Two entries, 2130903304 and 2130903376.
     */
    public static final int[] styleableUpperW = new int[] {
            2130903304,
            2130903376
    };

    /**
     * Six consecutive values, 2130903257 through 2130903262.
     */
    public static final int[] styleableUpperX = new int[] {
            2130903257,
            2130903258,
            2130903259,
            2130903260,
            2130903261,
            2130903262
    };

    /**
     * Ten entries: five small values, then five large ones from 2130903255 to 2130903576.
     */
    public static final int[] styleableUpperY = new int[] {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130903255,
            2130903263,
            2130903264,
            2130903265,
            2130903576
    };

    /**
     * Three entries: two small values, then 2130903266.
     */
    public static final int[] styleableUpperZ = new int[] {
            16843017,
            16843264,
            2130903266
    };

    /**
     * Nine entries: five small values, then four large ones starting at 2130903216, which also
     * appears in styleableLowerA.
     */
    public static final int[] styleableLowerD0 = new int[] {
            16842927,
            16842948,
            16843046,
            16843047,
            16843048,
            2130903216,
            2130903218,
            2130903411,
            2130903457
    };

    /**
     * Four small values; the first equals the single entry of styleableLowerB.
     */
    public static final int[] styleableLowerE0 = new int[] {
            16842931,
            16842996,
            16842997,
            16843137
    };

    /**
     * Two consecutive small values, 16843436 and 16843437.
     */
    public static final int[] styleableLowerF0 = new int[] {
            16843436,
            16843437
    };

    /**
     * 16 entries. It ends in 2130903480 and 2130903481, the same pair that makes up all of
     * styleableLowerX0.
     */
    public static final int[] styleableLowerG0 = new int[] {
            16843191,
            16843192,
            16843193,
            16843194,
            2130903092,
            2130903093,
            2130903205,
            2130903283,
            2130903285,
            2130903286,
            2130903287,
            2130903289,
            2130903290,
            2130903446,
            2130903480,
            2130903481
    };

    /**
     * Its two values equal the last two of styleableLowerG0, but the arrays are separate objects,
     * so writing to one leaves the other unchanged.
     */
    public static final int[] styleableLowerX0 = new int[] {
            2130903480,
            2130903481
    };

    /**
     * 32 entries. 2130903520 through 2130903529 run unbroken, and it holds 2130903515, which
     * styleableUpperT0 steps over.
     */
    public static final int[] styleableLowerY0 = new int[] {
            2130903107,
            2130903108,
            2130903147,
            2130903157,
            2130903161,
            2130903175,
            2130903176,
            2130903182,
            2130903183,
            2130903184,
            2130903226,
            2130903254,
            2130903406,
            2130903407,
            2130903417,
            2130903448,
            2130903464,
            2130903515,
            2130903520,
            2130903521,
            2130903522,
            2130903523,
            2130903524,
            2130903525,
            2130903526,
            2130903527,
            2130903528,
            2130903529,
            2130903534,
            2130903539,
            2130903540,
            2130903544
    };

    /**
     * Six small values; all but 16843232 also appear in styleableUpperA0.
     */
    public static final int[] styleableLowerZ0 = new int[] {
            16842766,
            16842960,
            16843156,
            16843230,
            16843231,
            16843232
    };

    /**
     * 23 entries: 13 small values, then 10 large ones. It is two short of the 25 entries needed
     * for position 24 to be valid.
     */
    public static final int[] styleableUpperA0 = new int[] {
            16842754,
            16842766,
            16842960,
            16843014,
            16843156,
            16843230,
            16843231,
            16843233,
            16843234,
            16843235,
            16843236,
            16843237,
            16843375,
            2130903053,
            2130903071,
            2130903072,
            2130903080,
            2130903190,
            2130903289,
            2130903290,
            2130903418,
            2130903456,
            2130903572
    };

    /**
     * Nine entries; 16843052 through 16843057 run unbroken after 16842926.
     */
    public static final int[] styleableUpperB0 = new int[] {
            16842926,
            16843052,
            16843053,
            16843054,
            16843055,
            16843056,
            16843057,
            2130903435,
            2130903482
    };

    /**
     * Twelve entries: three small values, then nine large ones starting at 2130903227.
     */
    public static final int[] styleableUpperC0 = new int[] {
            16842964,
            16842973,
            16843039,
            2130903227,
            2130903269,
            2130903297,
            2130903298,
            2130903300,
            2130903302,
            2130903305,
            2130903308,
            2130903412
    };

    /**
     * Three entries: two small values, then 2130903419.
     */
    public static final int[] styleableUpperD0 = new int[] {
            16843126,
            16843465,
            2130903419
    };

    /**
     * One entry, 2130903473.
     */
    public static final int[] styleableUpperE0 = new int[] {
            2130903473
    };

    /**
     * Two entries, 2130903420 and 2130903423.
     */
    public static final int[] styleableUpperF0 = new int[] {
            2130903420,
            2130903423
    };

    /**
     * Eleven entries; 2130903248 through 2130903252 run unbroken after two small values.
     */
    public static final int[] styleableUpperG0 = new int[] {
            16842948,
            16842993,
            2130903248,
            2130903249,
            2130903250,
            2130903251,
            2130903252,
            2130903313,
            2130903445,
            2130903466,
            2130903472
    };

    /**
     * One entry, 2130903295.
     */
    public static final int[] styleableUpperH0 = new int[] {
            2130903295
    };

    /**
     * One entry, 2130903100, which falls inside the gap in styleableUpperC.
     */
    public static final int[] styleableUpperI0 = new int[] {
            2130903100
    };

    /**
     * 17 entries: four small values, then 13 large ones. 2130903162 also appears in
     * styleableUpperJ.
     */
    public static final int[] styleableUpperK0 = new int[] {
            16842970,
            16843039,
            16843296,
            16843364,
            2130903162,
            2130903186,
            2130903211,
            2130903268,
            2130903291,
            2130903312,
            2130903439,
            2130903440,
            2130903450,
            2130903451,
            2130903483,
            2130903488,
            2130903579
    };

    /**
     * Two consecutive values; 2130903464 also appears in styleableLowerY0.
     */
    public static final int[] styleableUpperL0 = new int[] {
            2130903464,
            2130903465
    };

    /**
     * Three entries, and each of them also appears in another array here: 16843039, 2130903227 and
     * 2130903408.
     */
    public static final int[] styleableUpperM0 = new int[] {
            16843039,
            2130903227,
            2130903408
    };

    /**
     * Five entries: four small values, then 2130903433, which styleableLowerA and styleableLowerZ1
     * also hold.
     */
    public static final int[] styleableUpperQ0 = new int[] {
            16842930,
            16843126,
            16843131,
            16843362,
            2130903433
    };

    /**
     * 14 entries: three small values, then eleven large ones ending in the unbroken run 2130903573
     * to 2130903575.
     */
    public static final int[] styleableUpperR0 = new int[] {
            16843044,
            16843045,
            16843074,
            2130903459,
            2130903470,
            2130903489,
            2130903490,
            2130903492,
            2130903548,
            2130903549,
            2130903550,
            2130903573,
            2130903574,
            2130903575
    };

    /**
     * Three small values; 16842754 also opens styleableUpperA0.
     */
    public static final int[] styleableUpperS0 = new int[] {
            16842754,
            16842994,
            16843087
    };

    /**
     * 25 entries, positions 0 to 24, so 24, the largest int constant here, is its last valid
     * position. The run jumps from 2130903514 to 2130903516.
     */
    public static final int[] styleableUpperT0 = new int[] {
            2130903493,
            2130903494,
            2130903495,
            2130903496,
            2130903497,
            2130903498,
            2130903499,
            2130903500,
            2130903501,
            2130903502,
            2130903503,
            2130903504,
            2130903505,
            2130903506,
            2130903507,
            2130903508,
            2130903509,
            2130903510,
            2130903511,
            2130903512,
            2130903513,
            2130903514,
            2130903516,
            2130903517,
            2130903518
    };

    /**
     * 13 entries: eleven small values, then 2130903256 and 2130903519.
     */
    public static final int[] styleableLowerT1 = new int[] {
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            2130903256,
            2130903519
    };

    /**
     * 28 entries: two small values, then large ones in short runs such as 2130903109 through
     * 2130903117.
     */
    public static final int[] styleableLowerU1 = new int[] {
            16842906,
            16843088,
            2130903109,
            2130903110,
            2130903111,
            2130903112,
            2130903113,
            2130903114,
            2130903115,
            2130903116,
            2130903117,
            2130903206,
            2130903207,
            2130903208,
            2130903209,
            2130903231,
            2130903232,
            2130903271,
            2130903272,
            2130903273,
            2130903277,
            2130903278,
            2130903279,
            2130903427,
            2130903428,
            2130903429,
            2130903430,
            2130903431
    };

    /**
     * Three entries: 16842804 first, then two consecutive large values.
     */
    public static final int[] styleableLowerV1 = new int[] {
            16842804,
            2130903229,
            2130903230
    };

    /**
     * 29 entries, the same length as styleableLowerA. They share 2130903191 through 2130903196,
     * 2130903388, 2130903433, 2130903484 and 2130903556.
     */
    public static final int[] styleableLowerZ1 = new int[] {
            16842927,
            16843072,
            2130903123,
            2130903170,
            2130903171,
            2130903191,
            2130903192,
            2130903193,
            2130903194,
            2130903195,
            2130903196,
            2130903388,
            2130903389,
            2130903409,
            2130903414,
            2130903415,
            2130903433,
            2130903484,
            2130903485,
            2130903486,
            2130903556,
            2130903558,
            2130903559,
            2130903560,
            2130903561,
            2130903562,
            2130903563,
            2130903564,
            2130903565
    };

    /**
     * Five entries: two small values, then 2130903421, 2130903422 and 2130903546.
     */
    public static final int[] styleableUpperA1 = new int[] {
            16842752,
            16842970,
            2130903421,
            2130903422,
            2130903546
    };

    /**
     * Three entries; its two large values, 2130903092 and 2130903093, also open styleableUpperT.
     */
    public static final int[] styleableUpperB1 = new int[] {
            16842964,
            2130903092,
            2130903093
    };

    /**
     * Three small values, the last array in the class; 16842994 also appears in styleableLowerF
     * and styleableUpperS0.
     */
    public static final int[] styleableUpperC1 = new int[] {
            16842960,
            16842994,
            16842995
    };
}
