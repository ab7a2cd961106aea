package com.template.util.log.logger;

/**
 * Order is not promised; implementations may run commands in parallel.
 */
public interface IQueueExecutor {
  /**
   * 执行一个任务，可以是并行或者串行
   *
   * @param command 需要执行的任务
   */
  void execute(Runnable command);
}
