package com.template.util.http.data;

import android.os.Process;

import com.template.util.log.MLog;

import java.util.concurrent.BlockingQueue;

/**
 * Worker thread that runs queued requests one at a time and posts each result or error.
 */
@SuppressWarnings("rawtypes")
public class FileDispatcher extends Thread {

    /** The queue of file requests to service. */
    public final BlockingQueue<FileRequest> mRequestQueue;

    public FileProcessor mRequestProcessor;

    /** Used to tell the dispatcher to die. */
    public volatile boolean mQuit = false;

    /**
     * Creates a new file dispatcher
     * 
     * @param queue
     *            The queue of file requests to run
     * @param requestProcessor
     *            The processor this dispatcher works for.
     */
    public FileDispatcher(BlockingQueue<FileRequest> queue, String name,
            FileProcessor requestProcessor) {
        super(name + "FileDispatcher");
        mRequestQueue = queue;
        mRequestProcessor = requestProcessor;
    }

    private void parseAndDeliverNetworkError(FileRequest request, FileRequestException error) {
        request.postError(error);
    }

    /**
     * Forces this dispatcher to quit immediately. If any requests are still in
     * the queue, they are not guaranteed to be processed.
     */
    public void quit() {
        mQuit = true;
        interrupt();
    }

    @Override
    public void run() {
        // Runs at background priority so file work does not compete with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            FileRequest request = null;
            try {
                // Take a request from the queue.
                request = mRequestQueue.take();
                if (null == request) {
                    continue;
                }
            } catch (InterruptedException e) {
                // We may have been interrupted because it was time to quit.
                if (mQuit) {
                    return;
                } else {
                    continue;
                }
            }
            try {
                // If the request was cancelled already, do not perform the
                // request.
                if (request.isCanceled()) {
                    request.finish("FileRequest discard cancelled");
                    continue;
                }
                FileResponseData data = request.performRequest();
                if (!MLog.isLogLevelAboveVerbose()) {
                    MLog.verbose("FileRequest", "FileRequest %s perform complete", request);
                }
                request.parseDataToResponse(data);
                if (!MLog.isLogLevelAboveVerbose()) {
                    MLog.verbose("FileRequest", "FileRequest parse complete");
                }
                // Marked delivered before posting, so the flag is already set when listeners run.
                request.markDelivered();
                request.postResponse();
            } catch (FileRequestException fileRequestExcepton) {
                parseAndDeliverNetworkError(request, fileRequestExcepton);
            } catch (Exception e) {

                MLog.error("FileRequest", "Unhandled exception " + e.toString(), e);
                request.postError(new FileRequestException(e));
            } catch (Error error) {
                MLog.error("FileRequest", "Unhandled error " + error.toString(), error);
                request.postError(new FileRequestException(error));
            }
        }
    }
}
