package com.yy.skymedia;

/**
 * 纯色资源的颜色，由 native 层编码进资源路径。
 */
public class SkyColor {
}
