package com.yy.skymedia;

/**
 * 导出编码参数。
 */
public class SkyEncodingParams {
}
