/*
 * Per-file progress relay. It forwards each onProgress to delegate and reports the fraction of
 * bytes read to manager, keyed by the tag it receives. Results and errors are ignored. Its logic
 * matches the per-file callback built inline in ApiClient.downloadAllObservable.
 */
package app.core.http;

import app.download.progress.ProgressCallback;
import app.download.progress.ProgressSubscriber;

public class ForwardingCallbackC extends ProgressCallback {
    public ProgressCallback delegate;
    public ProgressSubscriber manager;

    @Override
    public void handleResult(Object data) {

    }

    @Override
    public void handleError(Throwable throwable) {

    }

    @Override
    public void onProgress(Object tag, long totalBytes, long bytesRead) {
        super.onProgress(tag, totalBytes, bytesRead);
        if (delegate != null) {
            delegate.onProgress(tag, totalBytes, bytesRead);
        }
        if (manager != null && totalBytes > 0) {
            // For example, 512 of 1024 bytes gives 0.5. An unknown or zero totalBytes is not reported.
            float progress = 1.0f * bytesRead / totalBytes;
            manager.reportProgress(tag, progress);
        }
    }
}
