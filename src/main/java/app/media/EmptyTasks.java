/*
 * Holds one static method with an empty body, so calling it has no effect.
 */
package app.media;

public abstract class EmptyTasks {
    public static void noop() {
        // no-op
    }
}
