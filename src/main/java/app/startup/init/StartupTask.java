package app.startup.init;

import app.base.common.launch.task.LaunchTask;

/**
 * A start task that runs on the application's main thread.
 */
public abstract class StartupTask implements LaunchTask {

    @Override
    public int scheduler() {
        return 0;
    }

    @Override
    public String name() {
        return getClass().getSimpleName();
    }
}
