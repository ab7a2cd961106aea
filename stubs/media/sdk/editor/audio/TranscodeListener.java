package media.sdk.editor.audio;

/**
 * Stand-in for the video engine's transcode progress listener: the engine reports progress in
 * percent, the end, an error code with its message, and extra information.
 */
public interface TranscodeListener {
    void onEnd();

    void onError(int errorCode, String errorMessage);

    void onProgress(float progress);

    void onExtraInfo(int extraInfoType, String errMsg);
}
