/*
 * Single-method contract for starting a task by name and returning a boolean result.
 */
package ads;

public interface TaskStarter {
    boolean startTask(String command);
}
