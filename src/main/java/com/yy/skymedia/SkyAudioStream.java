/*
 * Starts as no stream, index -1, with zero duration.
 */
package com.yy.skymedia;

/**
 * 音频流信息；streamIndex 为负表示没有该流。
 */
public class SkyAudioStream {
    public int streamIndex = -1;
    public double duration = 0;
}
