package com.dralavo.imageloader;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Loads pictures into views through Glide, bound to the lifecycle of the fragment it is made for.
 */
public final class ImageLoader {
    private final RequestManager requestManager;

    private ImageLoader(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public static ImageLoader with(Fragment fragment) {
        return new ImageLoader(Glide.with(fragment));
    }

    /**
     * A null view loads nothing.
     */
    public void load(ImageView view, String url) {
        if (view != null) {
            requestManager.load(url).into(view);
        }
    }
}
