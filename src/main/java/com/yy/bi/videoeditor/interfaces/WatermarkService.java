package com.yy.bi.videoeditor.interfaces;

import android.view.View;
import android.view.ViewGroup;

import com.ycloud.gpuimagefilter.filter.l0;

import java.util.List;

/**
 * The watermark that the editor puts on its exports.
 */
public interface WatermarkService extends IWatermarkProvider {
    /** Adds the watermark's effects to the filter session; their filter ids. */
    List<Integer> addWatermarkEffects(l0 filterSession, long videoDuration);

    /** The watermark's view for the preview, to be put into the parent; null when there is none. */
    View getWatermarkView(ViewGroup parent);
}
