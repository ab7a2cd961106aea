/*
 * Defaults describe no stream: index -1, zero duration, zero width and height.
 */
package com.yy.skymedia;

/**
 * 视频流信息；streamIndex 为负表示没有该流。
 */
public class SkyVideoStream {
    public int streamIndex = -1;
    public double duration = 0;
    public int width = 0;
    public int height = 0;
}
