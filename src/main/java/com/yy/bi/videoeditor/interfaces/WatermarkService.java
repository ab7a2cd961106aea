package com.yy.bi.videoeditor.interfaces;

import com.ycloud.gpuimagefilter.filter.l0;

import java.util.List;

/**
 * The watermark that the editor puts on its exports.
 */
public interface WatermarkService extends IWatermarkProvider {
    /** Adds the watermark's effects to the filter session; their filter ids. */
    List<Integer> addWatermarkEffects(l0 filterSession, long videoDuration);
}
