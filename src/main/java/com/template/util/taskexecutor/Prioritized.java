/*
 * Lets an object report an int priority; callers decide how it orders work.
 */
package com.template.util.taskexecutor;

/**
 * 具有优先级概念的接口
 */

public interface Prioritized {
    public int getPriority();
}
