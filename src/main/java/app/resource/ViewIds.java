/*
 * Names one int identifier as a compile-time constant, inlined into each caller.
 */
package app.resource;

public final class ViewIds {
    public static final int contentView = 2131296258;
}
