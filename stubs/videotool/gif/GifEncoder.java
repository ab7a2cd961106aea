// Stand-in for the video engine's video-to-GIF encoder (videotool.gif.GifEncoder): the engine is
// not rebuilt, so no GIF is encoded and the listener set before the start is told so.
package videotool.gif;

import media.sdk.export.MediaListener;

public class GifEncoder {
    private MediaListener listener;

    public void startConvert(String srcPath, String outputPath) {
        if (listener != null) {
            listener.onError(-1, "no GIF encoder in this build");
        }
    }

    public void setMediaListener(MediaListener listener) {
        this.listener = listener;
    }

    public void release() {
        listener = null;
    }
}
