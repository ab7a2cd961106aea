/*
 * Pauses GIF animations in RecycleImageView instances while an ancestor group is tagged for auto
 * pause, or while the parent chain ends without reaching a non-ViewGroup parent such as a window
 * root, and resumes them once neither holds, on API levels below 24 only. invalidateDrawable hides
 * a visible GifDrawable when a pause is needed and sets the yy_gif_set_visible tag to remember
 * that. invalidateDrawable, onDraw and restartGif(ViewGroup) later clear that tag and make the
 * drawable visible again once needPauseGif returns false. restartGif(ViewGroup) also clears the
 * yy_gif_auto_pause_id tag across a whole subtree.
 */
package com.yy.mobile.imageloader;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.yy.mobile.framework.R;
import com.yy.mobile.image.RecycleImageView;

public class GifHandler {

    private static final String TAG = "GifHandler";
    private static IRecycler sRecycler;

    public static void init(Application application, IRecycler recycler) {
        // Stored on every API level, but the lifecycle callbacks are registered only below 24.
        sRecycler = recycler;
        if (Build.VERSION.SDK_INT < 24) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    restartGif(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    stopGif(activity);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
    }

    public static void onImageDrawableUpdated(RecycleImageView imageView, Drawable drawable) {
    }

    public static void invalidateDrawable(RecycleImageView imageView, Drawable drawable) {
        if (imageView == null) {
            return;
        }
        // No work from API 24 on, matching init.
        if (Build.VERSION.SDK_INT >= 24) {
            return;
        }
        if (drawable instanceof GifDrawable) {
            if (drawable.isVisible()) {
                if (needPauseGif(imageView)) {
                    // Hides the GIF, and the tag records that this class hid it, so only GIFs
                    // paused here are made visible again later.
                    drawable.setVisible(false, false);
                    imageView.setTag(R.id.yy_gif_set_visible, true);
                } else {
                    imageView.setTag(R.id.yy_gif_set_visible, false);
                }
            } else {
                // An invisible GIF without the tag was hidden by other code and is left as it is.
                boolean isSetVisible = (boolean) (imageView.getTag(R.id.yy_gif_set_visible) instanceof Boolean ? (Boolean) imageView.getTag(R.id.yy_gif_set_visible) : false);
                if (isSetVisible) {
                    if (!needPauseGif(imageView)) {
                        imageView.setTag(R.id.yy_gif_set_visible, false);
                        // Calls setVisible(true, true) so the drawable is shown with its restart
                        // flag set.
                        drawable.setVisible(true, true);
                    }
                }
            }
        }
    }

    /**
     * Runs on every draw, so a paused GIF resumes at the first draw after the pause condition
     * ends, not only on the next invalidate.
     */
    public static void onDraw(RecycleImageView imageView, Drawable drawable) {
        if (imageView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 24) {
            return;
        }
        if (drawable instanceof GifDrawable) {
            boolean isSetVisible = (boolean) (imageView.getTag(R.id.yy_gif_set_visible) instanceof Boolean ? (Boolean) imageView.getTag(R.id.yy_gif_set_visible) : false);
            if (isSetVisible) {
                if (!drawable.isVisible()) {
                    if (!needPauseGif(imageView)) {
                        imageView.setTag(R.id.yy_gif_set_visible, false);
                        drawable.setVisible(true, true);
                    }
                } else {
                    // The drawable is already visible again by other means, so the pending flag is
                    // dropped.
                    imageView.setTag(R.id.yy_gif_set_visible, false);
                }
            }
        }
    }

    /**
     * ImageView不可见时清除GIF待恢复播放标志
     */
    public static void onVisibilityChanged(RecycleImageView imageView, int visibility) {
        if (visibility != View.VISIBLE) {
            imageView.setTag(R.id.yy_gif_set_visible, false);
        }
    }

    private static void restartGif(Activity activity) {
    }

    private static void stopGif(Activity activity) {
    }

    public static void restartGif(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }

        // Cleared before the children are visited, so needPauseGif no longer stops at this group
        // when they are checked; tagged groups above it still cause a pause.
        viewGroup.setTag(R.id.yy_gif_auto_pause_id, false);

        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            if (view != null) {
                if (view instanceof ViewGroup) {
                    restartGif((ViewGroup) view);
                } else if (view instanceof ImageView) {
                    restartGif((ImageView) view);
                }
            }
        }
    }

    /**
     * Resumes only a GifDrawable this class paused, and only when no ancestor still requires a
     * pause; returns true in that case alone.
     */
    private static boolean restartGif(ImageView imageView) {
        if (imageView == null) {
            return false;
        }
        if (imageView instanceof RecycleImageView) {
            boolean isSetVisible = (boolean) (imageView.getTag(R.id.yy_gif_set_visible) instanceof Boolean ? (Boolean) imageView.getTag(R.id.yy_gif_set_visible) : false);
            if (isSetVisible) {
                if (!needPauseGif((RecycleImageView) imageView)) {
                    Drawable drawable = ((RecycleImageView) imageView).getImageDrawableInner();
                    if (drawable instanceof GifDrawable) {
                        imageView.setTag(R.id.yy_gif_set_visible, false);
                        drawable.setVisible(true, true);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean needPauseGif(RecycleImageView imageView) {
        // 任意父布局被设置auto pause tag，或未挂到非ViewGroup的根上时，暂停GIF自动播放
        if (imageView == null) {
            return false;
        }
        // The nearest match decides: a tagged group means pause, and a non-ViewGroup parent
        // reached first means play. A view with no parent, or a chain that ends at null without a
        // non-ViewGroup, also means pause.
        ViewParent viewParent = imageView.getParent();
        if (viewParent != null) {
            do {
                if (viewParent instanceof ViewGroup) {
                    ViewGroup viewGroup = ((ViewGroup) viewParent);
                    if (viewGroup.getTag(R.id.yy_gif_auto_pause_id) instanceof Boolean && (boolean) viewGroup.getTag(R.id.yy_gif_auto_pause_id)) {
                        break;
                    }
                } else {
                    return false;
                }
            } while ((viewParent = viewParent.getParent()) != null);
        }
        return true;
    }


}
