/*
 * Releases large non-GIF images from the RecycleImageViews of activities that stay stopped, and
 * brings them back when the activity resumes. Below Android N, init registers lifecycle callbacks;
 * on stop, a task tied to the activity is posted to the main thread with a five-second delay and
 * kept in sRunnables, and resume or destroy cancels it. When the task runs, it walks the decor
 * view tree, hands each qualifying view to sRecycler and marks views and decor view with the
 * yy_bigpic_recycled tag. Resume walks the tree again and asks sRecycler to recover views marked
 * as recycled.
 */
package com.template.util.imageloader;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.template.util.BasicConfig;
import com.template.util.R;
import com.template.util.image.ImageConfig;
import com.template.util.image.RecycleImageView;
import com.template.util.log.MLog;
import com.template.util.taskexecutor.YYTaskExecutor;

import java.util.ArrayList;

/***
 * 大图回收管理
 */
public class BigPicRecycler {

    /**
     * When false, the activity-level recycle does nothing, and resume only restores decor views
     * already tagged as recycled.
     */
    public static volatile boolean sBigImageAutoRecycle = true;

    /**
     * Scales the big-image threshold; with the default 5, an image must reach five times the
     * threshold to be recycled.
     */
    public static volatile int sBigRecycleSizeMultiplier = 5;

    /**
     * Stays null unless init ran below Android N; while null, nothing is recycled or recovered.
     */
    public static IRecycler sRecycler;

    /**
     * Pending delayed recycle tasks, each carrying its activity as argument, so resume or destroy
     * can find and cancel the one for that activity.
     */
    public static final ArrayList<YYTaskExecutor.RunnableEx> sRunnables = new ArrayList<>(12);


    public static void init(Application application,IRecycler recycler) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            sRecycler = recycler;
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Cancels the pending recycle for this activity, so coming back within five
                    // seconds keeps its images; the loop stops right after the removal.
                    for (final YYTaskExecutor.RunnableEx runnable : sRunnables) {
                        if (runnable.getArg() == activity) {
                            YYTaskExecutor.removeRunnableFromMainThread(runnable);
                            sRunnables.remove(runnable);
                            break;
                        }
                    }

                    // Runs even when a pending task was just cancelled, because an earlier task
                    // may already have recycled images.
                    recoveryBigPicIfNeed(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    YYTaskExecutor.RunnableEx runnable = new YYTaskExecutor.RunnableEx() {

                        @Override
                        public void run() {
                            // The argument is stored as an Object, so it is checked before the
                            // cast.
                            if (getArg() instanceof Activity) {
                                recycleBigPicIfNeed((Activity) getArg());
                            }
                            // The task drops itself from the pending list once it has run.
                            sRunnables.remove(this);
                        }
                    };

                    runnable.setArg(activity);
                    sRunnables.add(runnable);

                    // 五秒之后如果Activity都不显示了则进行大图回收
                    YYTaskExecutor.postToMainThread(runnable, 5000L);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // A destroyed activity has no use for a delayed recycle, so its pending task
                    // is cancelled and dropped.
                    for (final YYTaskExecutor.RunnableEx runnable : sRunnables) {
                        if (runnable.getArg() == activity) {
                            YYTaskExecutor.removeRunnableFromMainThread(runnable);
                            sRunnables.remove(runnable);
                            break;
                        }
                    }
                }
            });
        }
    }

    public static void recoveryBigPicIfNeed(Activity activity) {
        if (activity == null) {
            return;
        }
        // The decor view carries the activity-wide recycled flag that
        // recycleBigPicIfNeed(Activity) sets.
        View rootView = activity.getWindow().getDecorView();
        if (rootView instanceof ViewGroup) {
            Object tagRecycle = rootView.getTag(R.id.yy_bigpic_recycled);
            boolean doRecycle = false;
            if (tagRecycle instanceof Boolean) {
                doRecycle = (boolean) tagRecycle;
            }
            // Restores when the decor view is marked or auto-recycle is on, so images recycled
            // before auto-recycle was switched off still come back.
            if (doRecycle || sBigImageAutoRecycle) {
                if (BasicConfig.getInstance().isDebuggable() && ImageLoader.sDebugSwitch && !MLog.isLogLevelAboveDebug()) {
                    MLog.debug("BigPicRecycler", "recovery:" + activity.toString());
                }
                recoveryBigPicIfNeed((ViewGroup) rootView);
                rootView.setTag(R.id.yy_bigpic_recycled, false);
            }
        }
    }

    /**
     * Sets the decor view's recycled tag after the walk even if no single view was recycled.
     */
    public static void recycleBigPicIfNeed(Activity activity) {

        if (!sBigImageAutoRecycle || activity == null) {
            return;
        }
        if (BasicConfig.getInstance().isDebuggable() && ImageLoader.sDebugSwitch && !MLog.isLogLevelAboveDebug()) {
            MLog.debug("BigPicRecycler", "recycleBigPic activity:" + activity.toString());
        }
        View rootView = activity.getWindow().getDecorView();
        if (rootView instanceof ViewGroup) {
            recycleBigPicIfNeed((ViewGroup) rootView);
            rootView.setTag(R.id.yy_bigpic_recycled, true);
        }
    }

    /**
     * Both fields are volatile, so values written here are seen by the main-thread callbacks.
     */
    public static void updateParams(boolean bigImageAutoRecycle, int bigRecycleSizeMultiplier) {
        sBigImageAutoRecycle = bigImageAutoRecycle;
        sBigRecycleSizeMultiplier = bigRecycleSizeMultiplier;
    }


    /**
     * Depth-first walk of the tree; ViewGroups are checked first, and views that are neither a
     * ViewGroup nor an ImageView are skipped.
     */
    public static void recycleBigPicIfNeed(ViewGroup viewGroup) {
        int size = viewGroup.getChildCount();
        for (int index = 0; index < size; index++) {
            View v = viewGroup.getChildAt(index);
            if (null != v) {
                if (v instanceof ViewGroup) {
                    recycleBigPicIfNeed((ViewGroup) v);
                } else if (v instanceof ImageView) {
                    recycleBigPicIfNeed((ImageView) v);
                }
            }
        }
    }

    /**
     * Mirrors the recycle walk, visiting ImageViews in the same depth-first order.
     */
    public static void recoveryBigPicIfNeed(ViewGroup viewGroup) {
        int size = viewGroup.getChildCount();
        for (int index = 0; index < size; index++) {
            View v = viewGroup.getChildAt(index);
            if (null != v) {
                if (v instanceof ViewGroup) {
                    recoveryBigPicIfNeed((ViewGroup) v);
                } else if (v instanceof ImageView) {
                    recoveryBigPicIfNeed((ImageView) v);
                }
            }
        }
    }

    public static void recycleBigPicIfNeed(ImageView imageView) {
        if (imageView == null) {
            return;
        }

        if (imageView instanceof RecycleImageView) {
            RecycleImageView riv = (RecycleImageView) imageView;
            Drawable drawable = riv.getImageDrawableInner();
            // 不回收gif图
            if (drawable != null && !(drawable instanceof GifDrawable)) {
                Bitmap bitmap = ImageLoader.getBitmapFromCustomDrawable(drawable);
                // Area in pixels of the full image precision, used as the base for the threshold.
                float imageLimitMemCacheSize = ImageConfig.fullImageConfig().getImagePrecision().getHeight() * ImageConfig.fullImageConfig().getImagePrecision().getWidth();

                // 大图的定义：图片精度面积的十分之一，面积最小按777600计算
                float bigImageThreshold = imageLimitMemCacheSize < 777600.0f ? 77760.0f : imageLimitMemCacheSize * 0.1f;

                // Compares against the value ImageUtil.getBitmapSize returns for the bitmap taken
                // from the drawable.
                if (ImageUtil.getBitmapSize(bitmap) >= bigImageThreshold * sBigRecycleSizeMultiplier) {
                    // The view is tagged only when the recycler reports success, so recovery later
                    // touches only views that were actually recycled.
                    if (sRecycler != null && sRecycler.recycle(riv)) {
                        riv.setTag(R.id.yy_bigpic_recycled, true);
                        MLog.info("BigPicRecycler", "recycle imageView:" + riv.toString());
                    }
                }
            }
        }
    }

    public static void recoveryBigPicIfNeed(ImageView imageView) {
        if (imageView == null) {
            return;
        }

        if (imageView instanceof RecycleImageView) {
            RecycleImageView riv = (RecycleImageView) imageView;
            Drawable drawable = riv.getImageDrawableInner();

            // 已经恢复就不需要检查了
            if (drawable != null) {
                return;
            }

            // A missing or non-Boolean tag counts as not recycled.
            Object tagRecycle = riv.getTag(R.id.yy_bigpic_recycled);
            boolean doRecycle = false;
            if (tagRecycle instanceof Boolean) {
                doRecycle = (boolean) tagRecycle;
            }
            if (!doRecycle) {
                return;
            }
            // The tag is cleared only when a recycler exists to restore the image.
            if (sRecycler != null) {
                sRecycler.recovery(riv);
                imageView.setTag(R.id.yy_bigpic_recycled, false);
                MLog.info("BigPicRecycler", "recovery imageView:" + riv.toString());
            }
        }
    }
}
