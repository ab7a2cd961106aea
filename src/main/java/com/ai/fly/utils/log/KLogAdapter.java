/*
 * Lets code written against the ILogger interface log through KLog, passing each call's tag and
 * message unchanged to the KLog method of the same level.
 */
package com.ai.fly.utils.log;

import com.ycloud.toolbox.log.ILogger;

import tv.athena.klog.api.KLog;

public class KLogAdapter implements ILogger {

    @Override
    public void verbose(String tag, String message) {
        KLog.verbose(tag, message);
    }

    @Override
    public void debug(String tag, String message) {
        KLog.debug(tag, message);
    }

    @Override
    public void error(String tag, String message) {
        KLog.error(tag, message);
    }

    @Override
    public void info(String tag, String message) {
        KLog.info(tag, message);
    }
}
