package com.dralavo.imageloader;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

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

    public static ImageLoader with(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    public static ImageLoader withFragment(Fragment fragment) {
        return with(fragment);
    }

    public static ImageLoader withActivity(FragmentActivity activity) {
        return new ImageLoader(Glide.with(activity));
    }

    /**
     * Crops the picture to a circle; the drawable placeholder shows until it is in, and where it
     * fails.
     */
    public void loadCircle(ImageView view, String url, int placeholder) {
        if (view != null) {
            requestManager.load(url).circleCrop().placeholder(placeholder).error(placeholder).into(view);
        }
    }

    public void loadAvatar(ImageView view, String url, int placeholder) {
        loadCircle(view, url, placeholder);
    }

    /**
     * A null view loads nothing.
     */
    public void load(ImageView view, String url) {
        if (view != null) {
            requestManager.load(url).into(view);
        }
    }

    /**
     * Shows the colour resource placeholderColor until the picture is in, and where it fails.
     */
    public void load(ImageView view, String url, int placeholderColor) {
        if (view != null) {
            requestManager.load(url).placeholder(placeholderColor).error(placeholderColor).into(view);
        }
    }

    /**
     * Loads with the given Glide options; a null view loads nothing.
     */
    public void into(ImageView view, String url, RequestOptions options) {
        if (view != null) {
            requestManager.load(url).apply(options).into(view);
        }
    }

    /**
     * The same as load with a placeholder colour, under the name the home screen's float uses.
     */
    public void loadWithPlaceholder(ImageView view, String url, int placeholderColor) {
        load(view, url, placeholderColor);
    }
}
