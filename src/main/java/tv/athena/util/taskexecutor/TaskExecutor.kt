package tv.athena.util.taskexecutor

/**
 * Builds background tasks: the work runs on a background dispatcher, its callbacks where the task
 * dispatches them.
 */
class TaskExecutor {
    companion object {
        fun <T> create(task: () -> T): CoroutinesTask<T> =
                CoroutinesTask { task() }.setDelayContext(CoroutinesTask.BG)
    }
}
