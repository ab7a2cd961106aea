/*
 * Holds the shared state of a queued file request (tag, listeners, priority, sequence number,
 * cancel flag and latest response) and delivers results through the owning processor. After a
 * dispatcher sets the response, postResponse or postProgress wraps it in a runnable that runs on
 * the processor's Handler, or on the calling thread when that Handler is null. The delivery
 * runnable checks cancellation, calls the success or error listener, and finishes the request
 * unless the response is intermediate. compareTo supplies the ordering for the processor's
 * priority queue.
 */
package com.template.util.http.data;

import android.os.Handler;

import com.template.util.log.MLog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * basic data request
 */
public abstract class BaseFileRequest<T> implements FileRequest<T> {

    public Object mTag;
    public FileResponse<T> mResponse;
    public boolean mResponseDelivered = false;
    /**
     * Atomic because cancel may come from cancelAll on a different thread than the dispatcher and
     * delivery code that read the flag.
     */
    public AtomicBoolean mCanceled = new AtomicBoolean(false);
    public Integer mSequence;
    public FileRequest.Priority mPriority = FileRequest.Priority.NORMAL;
    public FileResponseErrorListener mErrorListener;
    public FileResponseListener mSuccessListener;
    public FileProgressListener mProgressListener;
    public FileProcessor mRequestProcessor;

    @Override
    public void setTag(Object tag) {
        mTag = tag;
    }

    @Override
    public Object getTag() {
        return mTag;
    }

    public FileResponse<T> getResponse() {
        return mResponse;
    }

    public void postError(FileRequestException error) {
        // mResponse must be replaced before posting, because postResponse hands the current value
        // to the delivery runnable when it is created.
        mResponse = FileResponse.error(error);
        postResponse();
    }

    public void markDelivered() {
        mResponseDelivered = true;
    }

    /**
     * Returns true if this request has had a response delivered for it.
     * */
    public boolean hasHadResponseDelivered() {
        return mResponseDelivered;
    }

    public boolean isCanceled() {
        return (mCanceled.get()) ? true : false;
    }

    public void cancel() {
        mCanceled.set(true);
    }

    public void setRequestProcessor(FileProcessor requestProcessor) {
        mRequestProcessor = requestProcessor;
    }

    public FileProcessor getRequestProcessor() {
        return mRequestProcessor;
    }

    @Override
    public void finish(String tag) {
        if (mRequestProcessor != null) {
            // Lets the processor drop this request from its set of current requests.
            mRequestProcessor.finish(this);
        }
    }

    public Priority getPriority() {
        return mPriority;
    }

    public void setPriority(FileRequest.Priority priority) {
        mPriority = priority;
    }

    public void setSequence(int sequence) {
        mSequence = sequence;
    }

    public int getSequence() {
        // Unboxes mSequence, so setSequence must have run first; DefaultFileProcessor.add does
        // this before queueing.
        return mSequence;
    }

    public FileProgressListener getProgressListener() {
        return mProgressListener;
    }

    public void setProgressListener(FileProgressListener progressListener) {
        mProgressListener = progressListener;
    }

    public FileResponseErrorListener getErrorListener() {
        return mErrorListener;
    }

    public FileResponseListener getSuccessListener() {
        return mSuccessListener;
    }

    public void setErrorListener(FileResponseErrorListener listener) {
        mErrorListener = listener;
    }

    public void setSuccessListener(FileResponseListener listener) {
        mSuccessListener = listener;
    }

    public void setResponseListener(FileResponseListener listener) {
        setSuccessListener(listener);
    }

    public String toString() {
        return getClass().getName() + "mUrl='" + getKey() + "'}";
    }

    @Override
    public int compareTo(FileRequest<T> other) {
        FileRequest.Priority left = this.getPriority();
        FileRequest.Priority right = other.getPriority();
        // A higher priority ordinal sorts first. Equal priorities sort by sequence, lowest first:
        // sequences 3 and 5 give -2, so the request added earlier is taken first.
        return left == right ? this.getSequence() - other.getSequence() : right.ordinal()
                - left.ordinal();
    }

    public void postResponse(Runnable runnable) {
        // With no processor attached, the response is neither delivered nor finished.
        if (mRequestProcessor != null) {
            Handler fileHandler = mRequestProcessor.getHandler();
            if (null == fileHandler) {
                // No Handler means delivery runs synchronously on the caller's thread, such as the
                // dispatcher thread.
                new ResponseDeliveryRunnable(this, getResponse(), runnable).run();
            } else {
                fileHandler.post(new ResponseDeliveryRunnable(this, getResponse(), runnable));
            }
        }
    }

    public void postResponse() {
        postResponse(null);
    }

    public void postProgress(FileProgressInfo progressInfo) {
        if (mRequestProcessor != null) {
            Handler fileHandler = mRequestProcessor.getHandler();
            if (null == fileHandler) {
                new ProgressDeliveryRunnable(this, mProgressListener, progressInfo).run();
            } else {
                fileHandler.post(new ProgressDeliveryRunnable(this, mProgressListener,
                        progressInfo));
            }
        }
    }

    public class ResponseDeliveryRunnable implements Runnable {
        public final FileRequest mRequest;
        public final FileResponse mResponse;
        public final Runnable mRunnable;

        public ResponseDeliveryRunnable(FileRequest request, FileResponse response, Runnable runnable) {
            mRequest = request;
            mRunnable = runnable;
            mResponse = response;
        }

        public void run() {
            // A canceled request gets no listener callback and its follow-up runnable is skipped.
            // It is still finished so the processor stops tracking it.
            if (mRequest.isCanceled()) {
                mRequest.finish("canceled-at-delivery");
                return;
            }

            // Success is decided only by the absence of an exception, so a success response with a
            // null result still goes to the success listener.
            if (mResponse.isSuccess()) {
                if (mRequest.getSuccessListener() != null) {
                    mRequest.getSuccessListener().onResponse(mResponse.result);
                }
            } else {
                if (mRequest.getErrorListener() != null) {
                    mRequest.getErrorListener().onErrorResponse(mResponse.exception);
                }
            }

            // An intermediate response leaves the request registered with the processor, so a
            // later response can still be delivered and cancelAll can still reach it.
            if (mResponse.intermediate) {
                if (!MLog.isLogLevelAboveVerbose()) {
                    MLog.verbose("BaseFileReuqest", "intermediate-response");
                }
            } else {
                mRequest.finish("done");
            }
            if (mRunnable != null) {
                mRunnable.run();
            }
        }
    }

    public class ProgressDeliveryRunnable implements Runnable {
        public final FileRequest mRequest;
        public final FileProgressListener mListener;
        public final FileProgressInfo mInfo;

        public ProgressDeliveryRunnable(FileRequest request, FileProgressListener listener,
                FileProgressInfo info) {
            mRequest = request;
            mListener = listener;
            mInfo = info;
        }

        public void run() {
            // Cancellation seen during progress delivery also finishes the request, removing it
            // from the processor's set.
            if (mRequest.isCanceled()) {
                mRequest.finish("Canceled in delivery runnable");
                return;
            }

            if (mListener != null) {
                if (!MLog.isLogLevelAboveDebug()) {
                    MLog.debug("BaseFileRequest", "On progress delivery " + mInfo);
                }
                mListener.onProgress(mInfo);
            }

        }
    }

}
