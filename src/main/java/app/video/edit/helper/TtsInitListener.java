/*
 * Handles TextToSpeech initialization: on success it sets the shared engine to the default locale
 * and clears the shared ready flag if that language is not available.
 */
package app.video.edit.helper;

import android.speech.tts.TextToSpeech;

import io.reactivex.ObservableEmitter;

import java.util.Locale;

/**
 * tts初始化监听器
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {

    public ObservableEmitter<Boolean> resultObserver;

    @Override
    public void onInit(int status) {
        // A failed init clears ready, so the observer is told TTS is not usable.
        if (status == TextToSpeech.SUCCESS) {
            int setLanRe = TtsHolder.getTts().setLanguage(Locale.getDefault());
            if (setLanRe != TextToSpeech.LANG_AVAILABLE && setLanRe != TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                TtsHolder.setReady(false);
            }
        } else {
            TtsHolder.setReady(false);
        }
        // Emits the ready flag, which keeps its earlier value when nothing here cleared it.
        resultObserver.onNext(TtsHolder.isReady());
    }

}
