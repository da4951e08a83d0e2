/*
 * Holds one global, mutable on/off flag that starts false until code sets it.
 */
package app.settings;

public abstract class AppSettings {
    public static boolean enabled = false;
}
