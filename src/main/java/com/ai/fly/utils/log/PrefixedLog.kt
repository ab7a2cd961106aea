/*
 * Decorates a KLog logger so each tag is prefixed with the calling thread before the call reaches
 * the delegate. Every logging method runs the tag through formatTag and forwards the message,
 * format arguments and throwable unchanged. With a null delegate, each call does nothing.
 */
package com.ai.fly.utils.log

import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import tv.athena.klog.api.ILog
import tv.athena.util.RuntimeInfo

class PrefixedLog(
    val delegate: ILog?
) : ILog {

    /**
     * Ignored: enabling or disabling is not passed on to the delegate.
     */
    override fun setEnabled(enabled: Boolean) {
    }

    /**
     * Builds the prefixed tag: null gives an empty tag, and a non-string gives its class's simple
     * name. A tag that already contains '[' is returned as is, so an already-prefixed tag is not
     * prefixed twice. For a thread named pool-1 with id 42, tag Net becomes [pool-1-42]Net. On the
     * main thread, while RuntimeInfo.enabled is set, it becomes [MainThread]Net.
     */
    fun Any?.formatTag(): String {
        val tag = when (this) {
            null -> ""
            is String -> this
            else -> this::class.java.simpleName
        }
        if (tag.contains('[')) return tag
        val prefix = if (RuntimeInfo.enabled) {
            if (YYTaskExecutor.isMainThread()) "[MainThread]"
            else Thread.currentThread().let { "[${it.name}-${it.id}]" }
        } else {
            Thread.currentThread().let { "[${it.name}-${it.id}]" }
        }
        return prefix + tag
    }

    override fun verbose(tag: String, message: String) {
        delegate?.verbose(tag.formatTag(), message)
    }

    override fun verboseFormat(tag: String, format: String, vararg args: Any?) {
        delegate?.verboseFormat(tag.formatTag(), format, *args)
    }

    override fun debug(tag: String, message: String) {
        delegate?.debug(tag.formatTag(), message)
    }

    override fun lazyDebug(tag: String, message: () -> Any?) {
        delegate?.lazyDebug(tag.formatTag(), message)
    }

    override fun lazyDebugWithThrowable(tag: String, message: () -> Any?, tr: Throwable?) {
        delegate?.lazyDebugWithThrowable(tag.formatTag(), message, tr)
    }

    override fun debugFormat(tag: String, format: String, vararg args: Any?) {
        delegate?.debugFormat(tag.formatTag(), format, *args)
    }

    override fun info(tag: String, message: String, tr: Throwable?) {
        delegate?.info(tag.formatTag(), message, tr)
    }

    override fun infoFormat(tag: String, format: String, vararg args: Any?) {
        delegate?.infoFormat(tag.formatTag(), format, *args)
    }

    override fun warn(tag: String, message: String) {
        delegate?.warn(tag.formatTag(), message)
    }

    override fun warnFormat(tag: String, format: String, vararg args: Any?) {
        delegate?.warnFormat(tag.formatTag(), format, *args)
    }

    override fun error(tag: String, message: String) {
        delegate?.error(tag.formatTag(), message)
    }

    override fun errorFormat(tag: String, format: String, tr: Throwable?, vararg args: Any?) {
        delegate?.errorFormat(tag.formatTag(), format, tr, *args)
    }
}
