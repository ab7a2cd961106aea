package app.core.common.launch.startup.deferred;

import app.base.common.launch.task.LaunchTask;

/**
 * A start task that runs on a background (IO) thread, after the main-thread tasks.
 */
public abstract class DeferredStartupTask implements LaunchTask {

    @Override
    public int scheduler() {
        return 1;
    }

    @Override
    public String name() {
        return getClass().getSimpleName();
    }
}
