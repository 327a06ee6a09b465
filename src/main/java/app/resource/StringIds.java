/*
 * Names four int identifiers as compile-time constants, which are copied into callers when those
 * callers are compiled.
 */
package app.resource;

public final class StringIds {
    public static final int titleText = 2131755316;
    public static final int messageText = 2131755477;
    public static final int labelText = 2131755484;
    public static final int hintText = 2131755491;
}
