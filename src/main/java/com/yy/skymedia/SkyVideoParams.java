package com.yy.skymedia;

/**
 * 视频参数。
 */
public class SkyVideoParams {
}
