package app.video.edit.helper;

import android.speech.tts.TextToSpeech;

/**
 * tts数据
 */
public class TtsHolder {

    /**
     * Process-wide TTS state shared by TtsInitListener and WavSynthObserver.
     */
    public static TextToSpeech tts;

    public static TtsCallback callback;

    /**
     * Starts true. In the shown code, only TtsInitListener sets it to false.
     */
    public static boolean ready = true;

    public interface TtsCallback {
        /**
         * onSuccess wav
         * @param wavPath wavPath
         */
        void onSuccess(String wavPath);

        /**
         * onError wav
         * @param message error message
         */
        void onError(String message);
    }

    /**
     * get callback
     * @return c
     */
    public static TtsCallback getCallback() {
        return callback;
    }

    /**
     * get Tts
     * @return t
     */
    public static TextToSpeech getTts() {
        return tts;
    }

    /**
     * get is ready
     * @return t
     */
    public static boolean isReady() {return ready;}

    /**
     * setReady
     * @param ready setReady
     * @return t
     */
    public static boolean setReady(boolean ready) {
        TtsHolder.ready = ready;
        return ready;
    }

}
