package media.sdk.core;

/**
 * Stand-in for the video engine's frame snapshot taker that a clip's ClipVideoInfo keeps; the
 * engine is not rebuilt, so it takes no snapshot.
 */
public class VideoSnapshot {
}
