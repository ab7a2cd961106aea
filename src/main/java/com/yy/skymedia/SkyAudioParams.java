package com.yy.skymedia;

/**
 * 音频参数。
 */
public class SkyAudioParams {
}
