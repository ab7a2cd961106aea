/*
 * Wraps a throwable caught from a failed task, so that running this object on the main thread
 * rethrows it as a RuntimeException whose message is the throwable's stack trace text.
 */
package com.template.util.taskexecutor;

public class YYTaskExecutor$1$1 implements java.lang.Runnable {

	public final com.template.util.taskexecutor.YYTaskExecutor.ExecutorRunnable owner;
	public final java.lang.Throwable throwable;

	public YYTaskExecutor$1$1(final com.template.util.taskexecutor.YYTaskExecutor.ExecutorRunnable owner, final java.lang.Throwable throwable) {
		super();
		this.owner = owner;
		this.throwable = throwable;
	}

	@java.lang.Override()
	public void run() {
		throw new java.lang.RuntimeException(com.template.util.taskexecutor.YYTaskExecutor.getStackTraceString(this.throwable), this.throwable);
	}
}
