/*
 * Rx error consumer that passes a failure to listener.onFailed with the stored tag. It does
 * nothing while listener is null.
 */
package app.core.http;

import app.download.progress.ProgressCallback;

import io.reactivex.functions.Consumer;

public class ErrorConsumer implements Consumer<Throwable> {
    public ProgressCallback listener;
    public Object tag;

    @Override
    public void accept(Throwable throwable) throws Exception {
        if (this.listener != null) {
            this.listener.onFailed(tag, throwable);
        }
    }
}
