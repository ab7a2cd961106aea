package app.video.resize;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Reports each incoming count as progress against items.size() as the total, for example 3 of 5,
 * when a listener is set.
 */
public final class ProgressConsumer<T> implements Consumer<Integer> {
    public ResizeVideoTask.ResizeListener listener;
    public List items;

    @Override
    public final void accept(Integer it) {
        if (listener != null) {
            listener.onProgress(it, items.size());
        }
    }
}
