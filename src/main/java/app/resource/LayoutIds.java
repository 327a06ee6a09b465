/*
 * Names four int identifiers as compile-time constants, inlined into every caller when that caller
 * is compiled.
 */
package app.resource;

public final class LayoutIds {
    public static final int itemLayout = 2131427362;
    public static final int dialogLayout = 2131427366;
    public static final int pageLayout = 2131427367;
    public static final int footerLayout = 2131427374;
}
