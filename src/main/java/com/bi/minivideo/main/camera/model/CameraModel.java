package com.bi.minivideo.main.camera.model;

import app.media.audio.AudioMixConfig;

/**
 * What the camera and its editor share while one video is being made.
 */
public final class CameraModel {
    private static final CameraModel INSTANCE = new CameraModel();

    /**
     * The music mixed into the video; null while none has been chosen.
     */
    private AudioMixConfig audioMixConfig;

    private CameraModel() {
    }

    public static CameraModel getInstance() {
        return INSTANCE;
    }

    public AudioMixConfig getAudioMixConfig() {
        return audioMixConfig;
    }
}
