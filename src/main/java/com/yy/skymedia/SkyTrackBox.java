package com.yy.skymedia;

/**
 * 轨道的最终包围盒。
 */
public class SkyTrackBox {
}
