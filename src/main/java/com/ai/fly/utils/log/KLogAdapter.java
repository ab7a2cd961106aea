package com.ai.fly.utils.log;

import com.ycloud.toolbox.log.ILogger;

import tv.athena.klog.api.KLog;

/**
 * Passes tag and message unchanged to the KLog method of the same level.
 */
public class KLogAdapter implements ILogger {

    @Override
    public void verbose(String s, String s1) {
        KLog.verbose(s, s1);
    }

    @Override
    public void debug(String s, String s1) {
        KLog.debug(s, s1);
    }

    @Override
    public void error(String s, String s1) {
        KLog.error(s, s1);
    }

    @Override
    public void info(String s, String s1) {
        KLog.info(s, s1);
    }
}
