package com.yy.skymedia;

/**
 * 音频轨道。
 */
public class SkyAudioTrack extends SkyTrack {
}
