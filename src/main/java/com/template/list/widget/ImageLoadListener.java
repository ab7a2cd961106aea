/*
 * Glide request listener for a MaterialCardCellLayoutNew cover load. On success it logs the data
 * source and posts a ReadyRunnable holding this listener to the main thread; on failure it only
 * logs the exception and model. Both callbacks return false, so Glide still hands the resource or
 * error to the target itself.
 */
package com.template.list.widget;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import framework.core.log.api.Logger;

public class ImageLoadListener implements RequestListener<Drawable> {

    private static final String TAG = "MaterialCardCellLayoutNew";

    /**
     * Copy of the bindData flag, true when the load used the placeholder colour instead of a cover
     * URL.
     */
    public final boolean placeholder;

    public final MaterialCardCellLayoutNew owner;

    public ImageLoadListener(MaterialCardCellLayoutNew owner, boolean showLoadingBarAsPlaceholder) {
        this.owner = owner;
        this.placeholder = showLoadingBarAsPlaceholder;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Logger.log(TAG, "onResourceReady" + dataSource.name());
        YYTaskExecutor.postToMainThread(new ReadyRunnable(this));
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        Logger.log(TAG, "onLoadFailed, e: " + e + "model: " + model);
        return false;
    }

}
