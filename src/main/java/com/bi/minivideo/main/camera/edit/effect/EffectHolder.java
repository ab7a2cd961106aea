package com.bi.minivideo.main.camera.edit.effect;

import com.ycloud.gpuimagefilter.filter.PlayerFilterSession;

/**
 * The edit screen's effects: the player's filter session and the magic sound's audio file.
 */
public class EffectHolder {
    private final PlayerFilterSession filterSession;
    public String audioFilePath;

    public EffectHolder(PlayerFilterSession filterSession) {
        this.filterSession = filterSession;
    }

    public PlayerFilterSession getFilterSession() {
        return filterSession;
    }
}
