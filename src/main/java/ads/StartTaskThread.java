/*
 * Thread that, once started, passes its task name to a new TaskRunner built with a null argument.
 */
package ads;

final class StartTaskThread extends Thread {
    final String taskName;

    StartTaskThread(final MediationService mediationService, final String taskName) {
        this.taskName = taskName;
    }

    @Override
    public final void run() {
        new TaskRunner(null).startTask(this.taskName);
    }
}
