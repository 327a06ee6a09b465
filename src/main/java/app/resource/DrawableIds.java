/*
 * Names four int identifiers as compile-time constants; each compiled caller keeps its own inlined
 * copy of the value.
 */
package app.resource;

public final class DrawableIds {
    public static final int iconStart = 2130837505;
    public static final int iconEnd = 2130837506;
    public static final int iconLeft = 2130837512;
    public static final int iconRight = 2130837513;
}
