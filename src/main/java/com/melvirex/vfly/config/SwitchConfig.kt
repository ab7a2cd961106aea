/*
 * Switch settings: silent and enabled flags plus a retry count.
 */
package com.melvirex.vfly.config

/**
 * 开关配置接口
 */
interface SwitchConfig {
    /**
     * 静默
     */
    fun isSilent(): Boolean
    /**
     * 获取重试次数
     */
    fun getRetryCount(): Int

    fun isEnabled(): Boolean
}
