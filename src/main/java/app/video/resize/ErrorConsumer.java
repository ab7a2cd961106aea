package app.video.resize;

import io.reactivex.functions.Consumer;

/**
 * Passes a stream error's message, which may be null, to the listener's onFailure; without a
 * listener the error is dropped.
 */
public final class ErrorConsumer<T> implements Consumer<Throwable> {
    public ResizeVideoTask.ResizeListener listener;

    @Override
    public final void accept(Throwable it) {
        if (listener != null) {
            listener.onFailure(it.getMessage());
        }
    }
}
