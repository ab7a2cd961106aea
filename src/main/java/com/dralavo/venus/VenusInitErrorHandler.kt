/*
 * Logs an init error with its throwable and returns false, so callers can use it as a Boolean
 * fallback.
 */
package com.dralavo.venus

import framework.base.util.log.Logger

/**
 * 错误处理
 */
internal object VenusInitErrorHandler : (Throwable) -> Boolean {

    override fun invoke(it: Throwable): Boolean {
        Logger.error("VenusResourceServiceImpl", it, "init venusRes fail")
        return false
    }
}
