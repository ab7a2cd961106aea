/*
 * Recycles oversized bitmaps held by RecycleImageView instances in an activity's window once the
 * activity has been stopped for five seconds, and restores them when it resumes, on API levels
 * below 24 only. onActivityStopped posts one delayed task per stop and keeps it in sRunnables, so
 * a resume or destroy that comes first can find and cancel it. Both directions walk the decor view
 * tree recursively and pass each eligible image view to the IRecycler given to init. A
 * yy_bigpic_recycled tag on each image view and on the decor view records what was recycled, so
 * recovery touches only those views.
 */
package com.yy.mobile.imageloader;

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
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.framework.R;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import java.util.ArrayList;

public class BigPicRecycler {
    /**
     * Pending delayed recycle tasks, each carrying its activity as arg; it is read and changed
     * only from lifecycle callbacks and from tasks posted to the main thread, all of which run on
     * the main thread.
     */
    private static final ArrayList<YYTaskExecutor.RunnableEx> sRunnables = new ArrayList<>(12);
    /**
     * Volatile so that values written by updateParams are seen by the main-thread walks.
     */
    private static volatile boolean sBigImageAutoRecycle = true;
    /**
     * Scales the size threshold in recycleBigPicIfNeed(ImageView); larger values recycle fewer
     * bitmaps.
     */
    private static volatile int sBigRecycleSizeMultiplier = 5;
    /**
     * Assigned only below API 24, so on newer levels it stays null and no recycle or recovery
     * happens; each use checks it first.
     */
    private static IRecycler sRecycler;

    /**
     * Calling this more than once registers another set of callbacks, and each stop then posts one
     * task per set.
     */
    public static void init(Application application, IRecycler recycler) {
        if (Build.VERSION.SDK_INT < 24) {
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
                    // [activity create, activity stop]-->resume-->[activity resume... cancel activity stop]-->pause
                    for (YYTaskExecutor.RunnableEx runnable : sRunnables) {
                        // Matched by identity. The list is changed inside the for-each, so the
                        // loop must break right after the removal or the next step would throw
                        // ConcurrentModificationException.
                        if (runnable.getArg() == activity) {
                            YYTaskExecutor.removeRunnableFromMainThread(runnable);
                            sRunnables.remove(runnable);
                            break;
                        }
                    }
                    // Runs even when nothing was cancelled, because a task that already fired has
                    // recycled the images that now need restoring.
                    recoveryBigPicIfNeed(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // 延迟回收大图，resume时会取消尚未执行的回收任务
                    YYTaskExecutor.RunnableEx runnableEx = new YYTaskExecutor.RunnableEx() {
                        @Override
                        public void run() {
                            if (getArg() instanceof Activity) {
                                recycleBigPicIfNeed((Activity) getArg());
                            }
                            // Removes itself once run, so the list no longer holds the task or its
                            // activity.
                            sRunnables.remove(this);
                        }
                    };
                    runnableEx.setArg(activity);
                    sRunnables.add(runnableEx);
                    // Delay of 5000 ms; a resume or destroy within that window removes the task
                    // before it runs.
                    YYTaskExecutor.postToMainThread(runnableEx, 5 * 1000);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Cancels the pending task so it never walks the views of a destroyed
                    // activity.
                    for (YYTaskExecutor.RunnableEx runnable : sRunnables) {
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

    private static void recoveryBigPicIfNeed(Activity activity) {
        if (activity == null) {
            return;
        }

        View contentView = activity.getWindow().getDecorView();
        if (contentView instanceof ViewGroup) {
            // Reads the decor tag set by recycleBigPicIfNeed(Activity); a missing or non-Boolean
            // tag counts as false.
            boolean isBigPicRecycled = (boolean) (contentView.getTag(R.id.yy_bigpic_recycled) instanceof Boolean ? contentView.getTag(R.id.yy_bigpic_recycled) : false);

            // With auto recycle off, an activity that was recycled earlier is still restored, but
            // an unmarked one is skipped.
            if (!isBigPicRecycled && !sBigImageAutoRecycle) {
                return;
            }
            if (BasicConfig.getInstance().isDebuggable() && ImageLoader.sDebugSwitch && !MLog.isLogLevelAboveDebug()) {
                MLog.debug("BigPicRecycler", "recovery:" + activity.toString());
            }
            // 遍历contentView child，恢复已回收的大图
            recoveryBigPicIfNeed((ViewGroup) contentView);
            // 刷新标志
            contentView.setTag(R.id.yy_bigpic_recycled, false);
        }
    }

    private static void recoveryBigPicIfNeed(ViewGroup viewGroup) {
        // Depth-first walk over every descendant; views that are neither groups nor ImageViews are
        // skipped.
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            if (view != null) {
                if (view instanceof ViewGroup) {
                    recoveryBigPicIfNeed((ViewGroup) view);
                } else if (view instanceof ImageView) {
                    recoveryBigPicIfNeed((ImageView) view);
                }
            }
        }
    }

    private static void recoveryBigPicIfNeed(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (!(imageView instanceof RecycleImageView)) {
            return;
        }
        RecycleImageView imageView1 = (RecycleImageView) imageView;
        if (imageView1.getImageDrawableInner() != null) {
            // 只对已回收的图片进行恢复
            return;
        }
        // The image tag must also be true, so a view that simply has no drawable is left alone.
        boolean isRecycled = imageView1.getTag(R.id.yy_bigpic_recycled) instanceof Boolean ? (boolean) imageView1.getTag(R.id.yy_bigpic_recycled) : false;
        if (!isRecycled) {
            return;
        }
        // The tag is cleared only when a recycler exists, so without one the view stays marked.
        if (sRecycler != null) {
            sRecycler.recovery(imageView1);
            imageView1.setTag(R.id.yy_bigpic_recycled, false);
            MLog.info("BigPicRecycler", "recovery" + " imageView:" + imageView1.toString());
        }
    }

    private static void recycleBigPicIfNeed(Activity activity) {
        // Checked when the delayed task runs, so turning auto recycle off within the five seconds
        // prevents the recycle.
        if (!sBigImageAutoRecycle) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (BasicConfig.getInstance().isDebuggable() && ImageLoader.sDebugSwitch && !MLog.isLogLevelAboveDebug()) {
            MLog.debug("BigPicRecycler", "recycleBigPic activity:" + activity.toString());
        }
        View contentView = activity.getWindow().getDecorView();
        if (contentView instanceof ViewGroup) {
            recycleBigPicIfNeed((ViewGroup) contentView);
            // The decor tag is set even if no image qualified; recovery still walks the tree and
            // restores only views carrying their own tag.
            contentView.setTag(R.id.yy_bigpic_recycled, true);
        }
    }

    private static void recycleBigPicIfNeed(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            if (view != null) {
                if (view instanceof ViewGroup) {
                    recycleBigPicIfNeed((ViewGroup) view);
                } else if (view instanceof ImageView) {
                    recycleBigPicIfNeed((ImageView) view);
                }
            }
        }
    }

    private static void recycleBigPicIfNeed(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (!(imageView instanceof RecycleImageView)) {
            return;
        }
        RecycleImageView recycleImageView = (RecycleImageView) imageView;
        Drawable imageDrawable = recycleImageView.getImageDrawableInner();
        if (imageDrawable == null) {
            return;
        }
        // Animated GIFs are never recycled.
        if (imageDrawable instanceof GifDrawable) {
            return;
        }
        Bitmap bitmap = ImageLoader.getBitmapFromCustomDrawable(imageDrawable);
        float bitmapSize = ImageUtil.getBitmapSize(bitmap);
        // The threshold is the full-image precision area, raised to at least 360*360*6 = 777,600,
        // times 0.1, times the multiplier. With a 1080x1920 precision: 2,073,600 * 0.1 = 207,360,
        // and * 5 = 1,036,800. A 720x720 precision (518,400) is raised to the floor: 77,760 * 5 =
        // 388,800.
        float shouldCompressSize = ImageConfig.fullImageConfig().getImagePrecision().getHeight() * ImageConfig.fullImageConfig().getImagePrecision().getWidth();
        if (shouldCompressSize < 360 * 360 * 6) {
            shouldCompressSize = 360 * 360 * 6;
        }
        shouldCompressSize *= 0.1f;
        if (bitmapSize < shouldCompressSize * sBigRecycleSizeMultiplier) {
            // 只处理超大图
            return;
        }
        // The tag is set only when recycle reports success, so a refused view is never passed to
        // recovery later.
        if (sRecycler != null && sRecycler.recycle(recycleImageView)) {
            recycleImageView.setTag(R.id.yy_bigpic_recycled, true);
            MLog.info("BigPicRecycler", "recycle" + " imageView:" + recycleImageView.toString());
        }
    }

    /**
     * Takes effect at the next delayed task or resume. A multiplier of 0 or less makes the size
     * check pass for any bitmap whose size is not negative.
     */
    public static void updateParams(boolean autoRecycle, int recycleSizeMultiplier) {
        sBigImageAutoRecycle = autoRecycle;
        sBigRecycleSizeMultiplier = recycleSizeMultiplier;
    }
}
