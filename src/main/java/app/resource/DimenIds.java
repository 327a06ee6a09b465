/*
 * Names two int identifiers as compile-time constants, which are inlined into every caller that
 * reads them.
 */
package app.resource;

public final class DimenIds {
    public static final int spacingSmall = 2131165285;
    public static final int spacingLarge = 2131165311;
}
