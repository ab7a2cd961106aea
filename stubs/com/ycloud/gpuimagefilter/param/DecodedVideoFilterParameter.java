package com.ycloud.gpuimagefilter.param;

/**
 * Stand-in for the video engine's decoded-video filter parameter; its VideoInfo entries are only
 * named (as a list's element type), so they carry nothing.
 */
public class DecodedVideoFilterParameter {
    public static class VideoInfo {
    }
}
