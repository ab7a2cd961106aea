/*
 * Rx consumer that reads a response body into a String and passes it to listener.onResult with the
 * stored tag. When listener is null, the body is left unread.
 */
package app.core.http;

import app.download.progress.ProgressCallback;

import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

public class ResultConsumer implements Consumer<ResponseBody> {
    public ProgressCallback listener;
    public Object tag;

    @Override
    public void accept(ResponseBody responseBody) throws Exception {
        if (this.listener != null) {
            listener.onResult(tag, responseBody.string());
        }
    }
}
