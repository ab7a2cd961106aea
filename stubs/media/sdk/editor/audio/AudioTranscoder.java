package media.sdk.editor.audio;

/**
 * Stand-in for the video engine's audio transcoder; the engine is not rebuilt, so a transcoder
 * is only made, and nothing calls on it.
 */
public class AudioTranscoder {
}
