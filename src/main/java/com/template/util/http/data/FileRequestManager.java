/*
 * Lazily creates one shared portal through the synchronized instance() and routes submitted
 * requests into a single common processor. init must run first: it builds a one-thread processor
 * named "File_" that delivers on the main looper, and starts it. Before init, submitFileRequest
 * has no processor to add to.
 */
package com.template.util.http.data;

import android.content.Context;

/**
 * 程序只需要一个工厂类
 */public class FileRequestManager implements FileRequestPortal {

    public FileProcessor mCommonProcessor;

    public static synchronized FileRequestPortal instance() {
        if (mFactory == null) {
            mFactory = new FileRequestManager();
        }
        return mFactory;
    }

    @Override
    public FileRequest submitFileRequest(FileRequest request) {
        if (null == request) {
            return null;
        }
        mCommonProcessor.add(request);
        return request;
    }

    @Override
    public synchronized void init(Context context) {
        mCommonProcessor = new DefaultFileProcessor(1, "File_", context);
        mCommonProcessor.start();
    }

    @Override
    public FileProcessor getCommonProcessor() {
        return mCommonProcessor;
    }

    public static FileRequestPortal mFactory;
}
