package com.yy.bi.videoeditor.interfaces;

/**
 * The look of the editor when the host gives none: the standard one.
 */
public class DefaultUIConfigImpl implements UiConfig {
    @Override
    public int getAppType() {
        return 0;
    }
}
