package com.yy.bi.videoeditor.interfaces;

/**
 * The watermark that the editor puts on its exports.
 */
public interface WatermarkService {
}
