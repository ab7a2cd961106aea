package com.yy.skymedia;

/**
 * 视频裁剪区域。
 */
public class SkyRect {
}
