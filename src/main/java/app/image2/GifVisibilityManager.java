/*
 * Pauses and restarts Glide GifDrawables shown in RecycleImageView, but only below Android N, by
 * switching the drawable's visibility. A view tag (yy_gif_set_visible) is the shared state: true
 * means this class hid the drawable and may show it again. canAutoPlay walks the parent chain to
 * decide whether playback should stop. updateGifVisibility hides or re-shows the drawable from
 * that answer. restoreGifVisibility only re-shows drawables this class hid, and
 * onViewVisibilityChanged sets the tag to false when the view leaves VISIBLE.
 */
package app.image2;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.template.util.R;
import com.template.util.image.RecycleImageView;

/**
 * GIF可见性管理器
 * 负责管理GIF动画的暂停和恢复逻辑
 */
public class GifVisibilityManager {

    public static void pauseActivity(Activity manager) {
        handlePause(manager);
    }

    public static void resumeActivity(Activity manager) {
        handleResume(manager);
    }

    public static void onViewVisibilityChanged(RecycleImageView recycleImageView, int visibility) {
        Drawable current = recycleImageView.getDrawable();
        // A null drawable also counts here, so a view with nothing set loses the tag when it is
        // hidden.
        if(visibility != View.VISIBLE && (current == null || current.isVisible())){
            // Leaving VISIBLE drops the tag only while the drawable is still shown, so a drawable
            // hidden by this class can later be made visible again by update or restore.
            recycleImageView.setTag(R.id.yy_gif_set_visible, false);
        }
    }

    public static void onGifDrawableSet(RecycleImageView recycleImageView, Drawable drawable) {

    }

    /**
     * 更新GIF播放状态
     */
    public static void updateGifVisibility(RecycleImageView imageView, Drawable drawable) {
        if (imageView == null) {
            return;
        }
        // From API 24 upward the method returns at once, and neither the drawable nor the tag is
        // touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return;
        }

        if (drawable instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) drawable;
            if (gifDrawable.isVisible()) {
                if (canAutoPlay(imageView)) {
                    // A visible GIF under a pausing ancestor is hidden with restart false, and the
                    // true tag records that this class hid it.
                    gifDrawable.setVisible(false, false);
                    imageView.setTag(R.id.yy_gif_set_visible, true);
                } else {
                    // A GIF that is playing normally gets the tag false, so it is never treated as
                    // one hidden here.
                    imageView.setTag(R.id.yy_gif_set_visible, false);
                }
            } else {
                // A missing or non-Boolean tag reads as false, so only GIFs hidden by this class
                // are shown again.
                if ((imageView.getTag(R.id.yy_gif_set_visible) instanceof Boolean ? (boolean) imageView.getTag(R.id.yy_gif_set_visible) : false)) {
                    if (!canAutoPlay(imageView)) {
                        imageView.setTag(R.id.yy_gif_set_visible, false);
                        // The tag is cleared before the drawable is shown with restart true.
                        gifDrawable.setVisible(true, true);
                    }
                }
            }
        }
    }

    /**
     * 处理Activity恢复（onResume）
     */
    public static void handleResume(Activity activity) {
    }

    /**
     * 返回true表示GIF应暂停：某个父ViewGroup设置了自动暂停标记，或View未挂到窗口上；
     * 遇到非ViewGroup的父节点（已挂到窗口）时返回false。
     */
    public static boolean canAutoPlay(RecycleImageView gifView) {
        // A null view reports that no pause is needed.
        if (gifView == null) {
            return false;
        }
        ViewParent viewParent = gifView.getParent();
        if(viewParent != null){
            do{
                if (viewParent instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) viewParent;
                    // A tag that is false or not Boolean does not stop the walk; the next ancestor
                    // is checked.
                    if (viewGroup.getTag(R.id.yy_gif_auto_pause_id) instanceof Boolean) {
                        boolean gifAutoPause = (boolean) viewGroup.getTag(R.id.yy_gif_auto_pause_id);
                        if (gifAutoPause) {
                            return true;
                        }
                    }
                    viewParent = viewParent.getParent();
                }else{
                    return false;
                }
            }while (viewParent != null);
        }
        // Reached when the chain ends in null with no non-ViewGroup parent, as for a detached
        // subtree: view → ViewGroup without tag → null gives true.
        return true;
    }

    /**
     * 处理单个GIF View的恢复
     */
    public static void restoreGifVisibility(RecycleImageView gifView, Drawable drawable) {
        if (gifView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return;
        }
        if (drawable instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) drawable;
            // Nothing happens unless the tag says this class hid the drawable.
            if (gifView.getTag(R.id.yy_gif_set_visible) instanceof Boolean ? (boolean) gifView.getTag(R.id.yy_gif_set_visible) : false) {
                if (!gifDrawable.isVisible()) {
                    // While a pause is still wanted, the drawable stays hidden and the tag stays
                    // true for a later call.
                    if (!canAutoPlay(gifView)) {
                        gifView.setTag(R.id.yy_gif_set_visible, false);
                        gifDrawable.setVisible(true, true);
                    }
                } else {
                    // The drawable became visible some other way, so only the tag is cleared.
                    gifView.setTag(R.id.yy_gif_set_visible, false);
                }
            }
        }
    }

    /**
     * 处理Activity暂停（onPause）
     */
    public static void handlePause(Activity activity) {
    }

}
