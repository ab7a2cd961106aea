// Stand-in for the video engine's export listener (media.sdk.export.MediaListener).
package media.sdk.export;

public interface MediaListener {
    void onProgress(float progress);

    void onError(int errorType, String message);

    void onExtraInfo(int type, String info);

    void onEnd();
}
