/*
 * Observer that waits for the TTS init result and, if it succeeded, synthesizes a fixed text into
 * a new temporary WAV file with the shared engine. Each outcome goes to the shared TtsHolder
 * callback when one is set: the file path on success, otherwise an error message.
 */
package app.video.edit.helper;

import android.speech.tts.TextToSpeech;

import app.logging.LogFacade;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

/**
 * 将文本转为wav格式语音文件
 */
public final class WavSynthObserver implements Observer<Boolean> {

    public String utteranceId;

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Boolean initSuccess) {
        // A false result is reported as the default locale's language not being supported, whether
        // init failed or only the language was unavailable.
        if (!initSuccess) {
            if (TtsHolder.getCallback() != null) {
                TtsHolder.getCallback().onError(String.format("wavWithText fail msg: language: %s not support", Locale.getDefault().getLanguage()));
            }
            return;
        }
        try {
            // A millisecond timestamp is the prefix of the temp file, which is created in the
            // default temp directory.
            File wavFileObj = File.createTempFile(System.currentTimeMillis() + "", ".wav");
            HashMap<String, String> params = new HashMap<>();
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
            //将文本合成为语音文件
            String text = "hello world";//可替换为其他文本
            int synRe = TtsHolder.getTts().synthesizeToFile(text, params, wavFileObj.getAbsolutePath());
            // Only a SUCCESS code reports the path; any other code is put into the error message.
            if (synRe == TextToSpeech.SUCCESS) {
                if (TtsHolder.getCallback() != null) {
                    TtsHolder.getCallback().onSuccess(wavFileObj.getAbsolutePath());
                }
            } else {
                if (TtsHolder.getCallback() != null) {
                    TtsHolder.getCallback().onError("synthesizeToFile fail : " + synRe);
                }
            }
        } catch (IOException e) {
            // An IOException is logged and reported to the callback.
            LogFacade.logThrowable("ElbeDexUtil", "wavWithText fail msg: ", e);
            if (TtsHolder.getCallback() != null) {
                TtsHolder.getCallback().onError("wavWithText fail msg: " + e.getMessage());
            }
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

}
