package com.yy.skymedia;

/**
 * 参数动画曲线，交给 native 层。
 */
public class SkyCurve {
}
