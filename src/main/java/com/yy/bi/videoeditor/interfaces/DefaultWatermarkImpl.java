/*
 * Stands in when the host gives no watermark service: neither addWatermarkEffects overload adds
 * anything to the filter session or the timeline, and no watermark view is given for the preview.
 */
package com.yy.bi.videoeditor.interfaces;

import android.view.View;
import android.view.ViewGroup;

import com.ycloud.gpuimagefilter.filter.l0;
import com.yy.skymedia.SkyTimeline;

import java.util.Collections;
import java.util.List;

/**
 * The watermark service when the host gives none: no watermark.
 */
public class DefaultWatermarkImpl implements WatermarkService {
    @Override
    public List<Integer> addWatermarkEffects(l0 filterSession, long videoDuration) {
        // The shared empty list is immutable, so callers must not add ids to it.
        return Collections.emptyList();
    }

    @Override
    public List<?> addWatermarkEffects(SkyTimeline timeline, int durationMillis) {
        return Collections.emptyList();
    }

    @Override
    public View getWatermarkView(ViewGroup parent) {
        // Null means there is no watermark view to put into the parent.
        return null;
    }
}
