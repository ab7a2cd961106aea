/*
 * A BitmapDrawable that keeps the Request it was made for only through a weak reference, so the
 * drawable never keeps that request reachable; getBindedRequest returns null once the request has
 * been collected.
 */
package com.template.util.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.template.util.http.Request;

import java.lang.ref.WeakReference;

/**
 * 绑定特定{@link Request}的{@link BitmapDrawable}
 */
public class AsyncBitmapDrawable extends BitmapDrawable {

    public final WeakReference<Request> bindedRequestRef;

    public AsyncBitmapDrawable(Resources res, Bitmap bitmap, Request bindedRequest) {
        super(res, bitmap);
        this.bindedRequestRef = new WeakReference<>(bindedRequest);
    }

    public Request getBindedRequest() {
        return bindedRequestRef.get();
    }
}
