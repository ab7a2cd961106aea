package com.ai.fly.video

/**
 * Counts are kept per key, so unrelated callers need distinct keys.
 */
interface ConditionChecker {
    /**
     * 检查调用次数是否满足条件
     *
     * @param key 唯一识别值
     * @param cycle 轮询周期，调用一次，加1
     * @param checkInterval 检查间隔，每隔多少次周期进行检查
     */
    fun check(
        key: String,
        cycle: Int,
        checkInterval: Int
    ): Boolean
}
