package com.yy.skymedia;

/**
 * 特效的输入列表，由 native 层创建。
 */
public class SkyInputList {
}
