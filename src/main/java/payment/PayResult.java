/*
 * Splits the raw string on semicolons and keeps the values of the three known keys; a getter
 * returns null for a key that was missing or malformed.
 */
package payment;

/**
 * The result string of an Alipay payment: "resultStatus={..};result={..};memo={..}".
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            int open = part.indexOf("={");
            // Parts without "={" or not ending in "}" are skipped, and unknown keys below are
            // ignored.
            if (open < 0 || !part.endsWith("}")) {
                continue;
            }
            String key = part.substring(0, open);
            // Drops the "={" and the final "}": for "memo={ok}" open is 4, so the value is
            // substring(6, 8), "ok".
            String value = part.substring(open + 2, part.length() - 1);
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
            } else if (key.equals("memo")) {
                memo = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
