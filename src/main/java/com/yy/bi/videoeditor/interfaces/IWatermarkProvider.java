package com.yy.bi.videoeditor.interfaces;

import com.yy.skymedia.SkyTimeline;

import java.util.List;

/**
 * Puts the watermark on a timeline that is about to be exported.
 */
public interface IWatermarkProvider {
    /** Adds the watermark's effects to the timeline; the effects, to take off after the export. */
    List<?> addWatermarkEffects(SkyTimeline timeline, int durationMillis);
}
