package com.yy.skymedia;

/**
 * 特效描述符，交给 native 层创建特效。
 */
public class SkyEffectDescriptor {
}
