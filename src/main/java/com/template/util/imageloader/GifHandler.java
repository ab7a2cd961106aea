/*
 * Pauses and resumes GIF animations in RecycleImageViews below Android N, using two view tags. An
 * ancestor ViewGroup tagged true with yy_gif_auto_pause_id asks its descendants to pause, and
 * yy_gif_set_visible on an image view records that a GifDrawable's pause mark is set.
 * invalidateDrawable hides a visible GIF when needPauseGif says so and sets the mark;
 * invalidateDrawable, onDraw and restartGif(ImageView) make a marked GIF visible again once no
 * ancestor asks for a pause. restartGif(ViewGroup) clears the pause flag over a subtree and
 * restarts the marked images in it.
 */
package com.template.util.imageloader;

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
import com.template.util.R;
import com.template.util.image.RecycleImageView;

/**
 * 供ImageLoader回调事件，处理gif动画
 */
public class GifHandler {

    public static IRecycler sRecycler;
    public final static String TAG = "GifHandler";

    /**
     * 初始化
     */
    public static void init(Application application,IRecycler recycler) {
        // Stored on every Android version, unlike the lifecycle registration below.
        sRecycler = recycler;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Resume and stop forward to the activity-level restartGif and stopGif.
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

    public static void stopGif(Activity activity) {

    }

    public static void restartGif(Activity activity) {

    }

    /**
     * glide图加载后回调
     */
    public static void onImageDrawableUpdated(RecycleImageView view, Drawable drawable) {

    }

    /**
     * imageView的drawable刷新回调
     */
    public static void invalidateDrawable(RecycleImageView imageView, Drawable who) {

        if (imageView == null) {
            return;
        }

        // 仅在Android 7.0以下处理gif
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && who instanceof GifDrawable) {

            // A visible GIF may be paused here; an invisible one may be resumed in the else
            // branch.
            if (who.isVisible()) {

                if (GifHandler.needPauseGif(imageView)) {

                    // Hides the drawable without restart, which halts its animation, and the mark
                    // records that it was hidden this way.
                    who.setVisible(false, false);
                    imageView.setTag(R.id.yy_gif_set_visible, true);
                } else {
                    imageView.setTag(R.id.yy_gif_set_visible, false);
                }
            } else {

                // Only GIFs carrying the mark are shown again; a GIF hidden without the mark stays
                // hidden.
                Object tagObj = imageView.getTag(R.id.yy_gif_set_visible);

                boolean pauseGif = false;
                if (tagObj instanceof Boolean) {
                    pauseGif = ((Boolean) tagObj).booleanValue();
                }
                if (pauseGif && !GifHandler.needPauseGif(imageView)) {
                    imageView.setTag(R.id.yy_gif_set_visible, false);
                    // The second argument restarts the animation from its start.
                    who.setVisible(true, true);
                }
            }
        }
    }

    /**
     * ImageView是否需要停止Gif的播放
     *
     * @param imageView 需要处理的ImageView
     * @return true, 停止; false, 无需停止Gif的播放，由系统来控制
     */
    public static boolean needPauseGif(RecycleImageView imageView) {

        if (imageView == null) {
            return false;
        }
        // A detached view has no parent, so its GIF is paused.
        ViewParent parent = imageView.getParent();
        if (parent == null) {
            return true;
        }

        // Walks up the ancestors: any ViewGroup tagged true pauses the GIF; reaching a parent that
        // is not a ViewGroup, as above an attached window's root, returns false; running out of
        // parents while all were ViewGroups means the tree is detached, so it pauses.
        do {
            if (parent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) parent;
                Object tagObj = viewGroup.getTag(R.id.yy_gif_auto_pause_id);

                if (tagObj instanceof Boolean) {
                    boolean needPauseGif = ((Boolean) tagObj).booleanValue();
                    if (needPauseGif) {
                        return true;
                    }
                }
                parent = parent.getParent();
            } else {
                return false;
            }
        } while (parent != null);
        return true;
    }

    /**
     * imageView的drawable draw回调
     */
    public static void onDraw(RecycleImageView imageView, Drawable who) {

        if (imageView == null) {
            return;
        }

        // 仅在Android 7.0以下处理gif
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && who instanceof GifDrawable) {

            Object tagObj = imageView.getTag(R.id.yy_gif_set_visible);
            boolean pauseGif = false;
            if (tagObj instanceof Boolean) {
                pauseGif = ((Boolean) tagObj).booleanValue();
            }

            // Lets drawing resume a marked GIF once no ancestor asks for a pause, as a backup to
            // invalidateDrawable.
            if (pauseGif) {
                // gif已可见时清除暂停标记
                if (who.isVisible()) {
                    imageView.setTag(R.id.yy_gif_set_visible, false);
                } else {
                    if (!GifHandler.needPauseGif(imageView)) {
                        imageView.setTag(R.id.yy_gif_set_visible, false);
                        who.setVisible(true, true);
                    }
                }
            }
        }
    }

    /**
     * imageView的onVisibilityChanged回调
     */
    public static void onVisibilityChanged(RecycleImageView imageView, int visibility) {
        // Expects a non-null view; clearing the mark when the view is hidden stops later callbacks
        // from showing its GIF again.
        if (visibility != View.VISIBLE) {
            imageView.setTag(R.id.yy_gif_set_visible, false);
        }
    }

    /**
     * Returns true only when a marked GIF was made visible and restarted.
     */
    public static boolean restartGif(ImageView imageView) {

        if (imageView == null) {
            return false;
        }
        if (imageView instanceof RecycleImageView) {
            Object tagObj = imageView.getTag(R.id.yy_gif_set_visible);
            boolean pauseGif = false;
            if (tagObj instanceof Boolean) {
                pauseGif = ((Boolean) tagObj).booleanValue();
            }
            if (pauseGif && !GifHandler.needPauseGif((RecycleImageView) imageView)) {
                Drawable drawable = ((RecycleImageView) imageView).getImageDrawableInner();
                if (drawable instanceof GifDrawable) {
                    imageView.setTag(R.id.yy_gif_set_visible, false);
                    ((GifDrawable) drawable).setVisible(true, true);
                    return true;
                }
            }
        }
        return false;
    }

    public static void restartGif(ViewGroup viewGroup) {

        if (viewGroup == null) {
            return;
        }

        // Clears the flag on this group and, through the recursion, on every nested group; a
        // paused ancestor above still keeps needPauseGif true.
        viewGroup.setTag(R.id.yy_gif_auto_pause_id, false);

        int size = viewGroup.getChildCount();
        for (int index = 0; index < size; index++) {
            View v = viewGroup.getChildAt(index);
            if (null != v) {
                if (v instanceof ViewGroup) {
                    restartGif((ViewGroup) v);
                } else if (v instanceof ImageView) {
                    restartGif((ImageView) v);
                }
            }
        }
    }
}
