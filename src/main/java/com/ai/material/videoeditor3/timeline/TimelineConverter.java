package com.ai.material.videoeditor3.timeline;

public class TimelineConverter {

    /**
     * How a video effect sits on the timeline: on its own, or merged into the video.
     */
    public enum VideoEffectType {
        NormalEffect,
        MergedVideoEffect
    }
}
