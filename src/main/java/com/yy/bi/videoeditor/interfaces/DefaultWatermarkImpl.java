package com.yy.bi.videoeditor.interfaces;

/**
 * The watermark service when the host gives none: no watermark.
 */
public class DefaultWatermarkImpl implements WatermarkService {
}
