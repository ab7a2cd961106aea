package com.yy.skymedia;

/**
 * 转场描述符，交给 native 层创建转场。
 */
public class SkyTransitionDescriptor {
}
