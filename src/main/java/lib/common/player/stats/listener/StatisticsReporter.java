package lib.common.player.stats.listener;

import org.json.JSONException;

/**
 * Hears the statistics that the video player gathers for each play.
 */
public abstract class StatisticsReporter {

    /**
     * @param url          the video played
     * @param statistics   the player's statistics as a JSON object
     * @param firstFrameMs the time to the first frame
     */
    public abstract void report(String url, String statistics, String firstFrameMs) throws JSONException;
}
