/*
 * Preload target that releases its own request once the resource arrives: onResourceReady() posts
 * a message carrying the target to a shared main-thread handler, which calls clear() so the
 * RequestManager clears the request for this target.
 */
package com.template.util.image;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import framework.base.util.log.Logger;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 解决只用于预加载的{@link SimpleTarget}对象内存泄漏隐患
 */
public class SafetyPreloadTarget<Z> extends SimpleTarget<Z> {
    public static final int MESSAGE_CLEAR = 0x1;

    /**
     * One static handler on the main looper serves every instance, and message codes other than
     * MESSAGE_CLEAR are left unhandled.
     */
    public static final Handler HANDLER = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == MESSAGE_CLEAR) {
            ((SafetyPreloadTarget) msg.obj).clear();
            return true;
        }

        return false;
    });

    public final RequestManager requestManager;

    public SafetyPreloadTarget(RequestManager requestManager, int width, int height) {
        super(width, height);
        this.requestManager = requestManager;
    }

    public static <Z> SafetyPreloadTarget<Z> obtain(RequestManager requestManager, int width, int height) {
        return new SafetyPreloadTarget<Z>(requestManager, width, height);
    }

    public void clear() {
        try {
            requestManager.clear(SafetyPreloadTarget.this);
        } catch (Throwable throwable) {
            // Failures are logged and swallowed, so a failed clear never propagates out of the
            // handler.
            Logger.error("SafetyPreloadTarget", "Clear Failed!", throwable);
        }
    }

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
        HANDLER.obtainMessage(MESSAGE_CLEAR, this)
                .sendToTarget();
    }
}
