package com.yy.bi.videoeditor.interfaces;

/**
 * How the editor's screens look in this app.
 */
public interface UiConfig {
    /** 1 is the Biugo look; anything else the standard one. */
    int getAppType();
}
