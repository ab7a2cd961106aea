package com.yy.skymedia;

/**
 * 轨道的几何布局。
 */
public class SkyTrackLayout {
}
