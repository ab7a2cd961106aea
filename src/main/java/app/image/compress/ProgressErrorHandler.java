/*
 * Logs any error raised during progress updates under the ServerPostViewModel tag, then swallows
 * it.
 */
package app.image.compress;

import io.reactivex.functions.Consumer;
import app.klog.api.KLog;

public final class ProgressErrorHandler<T> implements Consumer<Throwable> {

    @Override
    public final void accept(Throwable error) {
        KLog.error("ServerPostViewModel", "startProgressUpdate error", error);
    }
}
