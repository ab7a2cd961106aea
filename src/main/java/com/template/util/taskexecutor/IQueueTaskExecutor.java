/*
 * Return type of createAQueueExcuter; adds nothing beyond ITaskExecutor.
 */
package com.template.util.taskexecutor;

public interface IQueueTaskExecutor extends ITaskExecutor {

}
