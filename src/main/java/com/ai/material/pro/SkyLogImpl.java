/*
 * Forwards the media SDK's log callbacks to KLog, keeping tag and content unchanged and mapping
 * each level to the KLog method of the same level.
 */
package com.ai.material.pro;

import com.yy.skymedia.SkyLog;

import app.klog.api.KLog;

/**
 * An instance is installed by VideoEditor3Impl.init through SkyLog.setOnLogCallback.
 */
public class SkyLogImpl implements SkyLog.OnLogCallback {

    /**
     * D
     */
    @Override
    public void onDebugLog(String tag, String content) {
        KLog.debug(tag, content);
    }

    /**
     * E
     */
    @Override
    public void onErrorLog(String tag, String content) {
        KLog.error(tag, content);
    }

    /**
     * I
     */
    @Override
    public void onInfoLog(String tag, String content) {
        KLog.info(tag, content);
    }

    /**
     * V
     */
    @Override
    public void onVerboseLog(String tag, String content) {
        KLog.verbose(tag, content);
    }

    /**
     * W
     */
    @Override
    public void onWarnLog(String tag, String content) {
        KLog.warn(tag, content);
    }
}
