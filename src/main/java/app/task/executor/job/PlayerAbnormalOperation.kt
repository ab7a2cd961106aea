package app.task.executor.job

import kotlinx.coroutines.Job

/**
 * Handle on a started task: holds its coroutine job, null when launching failed.
 */
class PlayerAbnormalOperation(val job: Job?)
