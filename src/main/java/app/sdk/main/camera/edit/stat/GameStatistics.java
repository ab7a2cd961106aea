/*
 * Reports editor volume changes to StatisticsAgent under one event id, the label telling music
 * from video.
 */
package app.sdk.main.camera.edit.stat;

import com.dralavo.commonutil.util.statistics.StatisticsAgent;

/**
 * Events of the video editor's panels.
 */
public final class GameStatistics {
    private GameStatistics() {
    }

    public static void onMusicVolumeAdjusted() {
        StatisticsAgent.getInstance().onEvent("EditMusicVolumeAdjust", "music");
    }

    public static void onVideoVolumeAdjusted() {
        // Same id as the music event; only the label differs.
        StatisticsAgent.getInstance().onEvent("EditMusicVolumeAdjust", "video");
    }
}
