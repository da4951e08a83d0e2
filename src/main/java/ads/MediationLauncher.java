/*
 * Starts each named task on a new StartTaskThread and returns true at once, without waiting for
 * the task's outcome.
 */
package ads;

public final class MediationLauncher implements TaskStarter {
    public final MediationService service;

    public MediationLauncher(final MediationService service) {
        this.service = service;
    }

    @Override
    public final boolean startTask(final String taskName) {
        new StartTaskThread(this.service, taskName).start();
        return true;
    }
}
