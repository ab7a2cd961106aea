package com.yy.skymedia;

/**
 * 二维变换。
 */
public class SkyTransform2D {
}
