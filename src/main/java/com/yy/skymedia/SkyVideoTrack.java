package com.yy.skymedia;

/**
 * 视频轨道。
 */
public class SkyVideoTrack extends SkyTrack {
}
