package com.melvirex.vfly.config

import android.content.Context

/**
 * 推送配置接口.
 */
interface PushConfig {
    /**
     * 获取授权码
     */
    fun getAppKey(): String?

    /**
     * 获取推送配置开关
     */
    fun getFlags(): SwitchConfig?

    /**
     * 获取文件列表提供者
     */
    fun getFileProvider(): FileListProvider?

    /**
     * 获取消息回调
     */
    fun getMessageCallback(): StringCallback?

    /**
     * 获取Token回调
     */
    fun getTokenCallback(): KeyValueCallback?
    /**
     * 获取渠道 id
     */
    fun getChannelId(): Int
    /**
     * 获取通知图标
     * @return Int
     */
    fun getNotifyIconRes(): Int
    /**
     * 获取 Context
     * @return Context
     */
    fun getContext(): Context?
    /**
     * 获取上报日志事件
     */
    fun getEventReporter(): EventReporter?

    /**
     * 获取日志等级
     */
    fun getLogLevel(): Int

    /**
     * 获取推送消息监听器
     */
    fun getMessageListener(): PushMessageListener?

    /**
     * 获取用户信息提供者
     */
    fun getUserProfileProvider(): UserProfileProvider?

    /**
     * 获取推送配置回调
     * @return PushCallback
     */
    fun getPushCallback(): PushCallback?
    /**
     * 获取推送地区
     * @return String
     */
    fun getRegion(): String?
    /**
     * 获取重试间隔
     * @return Int
     */
    fun getRetryInterval(): Int
    /**
     * 获取推送开关
     * @return Boolean
     */
    fun isPushEnabled(): Boolean
    /**
     * 获取是否调试模式
     * @return Boolean
     */
    fun isDebug(): Boolean
}
