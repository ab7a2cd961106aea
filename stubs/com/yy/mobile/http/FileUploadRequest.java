// Stand-in for the maker's HTTP SDK upload request (com.yy.mobile.http.FileUploadRequest): hands
// the upload's progress on to its listener.
package com.yy.mobile.http;

public class FileUploadRequest {
    private final RequestProcessor requestProcessor;
    private final ProgressListener progressListener;

    public FileUploadRequest(RequestProcessor requestProcessor, ProgressListener progressListener) {
        this.requestProcessor = requestProcessor;
        this.progressListener = progressListener;
    }

    public RequestProcessor getRequestProcessor() {
        return requestProcessor;
    }

    public void pushProgress(long progress, long total) {
        if (progressListener != null) {
            progressListener.onProgress(progress, total);
        }
    }

    public interface ProgressListener {
        void onProgress(long progress, long total);
    }
}
