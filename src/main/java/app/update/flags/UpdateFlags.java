/*
 * Holds one mutable static boolean switch, false until some code sets it.
 */
package app.update.flags;

public final class UpdateFlags {

    public static boolean enabled = false;
}
