// Stand-in for the ycloud video engine's process listener (com.ycloud.api.process.MediaListener):
// the engine is not rebuilt; this is the callback interface its jobs report through.
package com.ycloud.api.process;

public interface MediaListener {
    void onExtraInfo(int extraType, String extra);

    void onEnd();

    void onError(int errorType, String error);

    void onProgress(float progress);
}
