package app.vod.core;

/**
 * Listener that a page hands the small video player for its playback events.
 */
public interface PlayerEventListener {
}
