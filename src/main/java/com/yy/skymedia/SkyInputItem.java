package com.yy.skymedia;

/**
 * 输入列表中的一项，由 native 层创建。
 */
public class SkyInputItem {
}
