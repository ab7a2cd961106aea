// Stand-in for the video engine's video-to-GIF encoder (videotool.gif.GifEncoder): the engine is
// not rebuilt, so no GIF is encoded and the listener is told so once it is set.
package videotool.gif;

import media.sdk.export.MediaListener;

public class GifEncoder {
    private boolean started;

    public void startConvert(String srcPath, String outputPath) {
        started = true;
    }

    public void setMediaListener(MediaListener listener) {
        if (started && listener != null) {
            listener.onError(-1, "no GIF encoder in this build");
        }
    }

    public void release() {
        started = false;
    }
}
