/*
 * Bridges the video engine's clip callbacks to an RxJava emitter. Progress values go out as items,
 * the end completes the stream, and an error ends it with an exception naming the owner's class.
 */
package app.module.music.store.clip;

import com.ycloud.api.process.MediaListener;

import io.reactivex.ObservableEmitter;

/**
 * Hands a clip's progress, end and error to the stream of the panel that started it.
 */
public class ClipMediaListener implements MediaListener {
    private final Object owner;
    private final ObservableEmitter<Float> emitter;

    public ClipMediaListener(Object owner, ObservableEmitter<Float> emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void onExtraInfo(int extraType, String extra) {
    }

    @Override
    public void onEnd() {
        emitter.onComplete();
    }

    @Override
    public void onError(int errorType, String error) {
        // When the stream has already finished or been disposed, tryOnError drops the error
        // instead of passing it to the global handler.
        emitter.tryOnError(new IllegalStateException(owner.getClass().getSimpleName() + " clip failed: " + error));
    }

    @Override
    public void onProgress(float progress) {
        emitter.onNext(progress);
    }
}
