/*
 * Throws IllegalStateException without a message whenever the given condition is false.
 */
package ads;

public abstract class Preconditions {
    public static void checkState(boolean expression) {
        if (expression) return;
        throw new IllegalStateException();
    }
}
