/*
 * Base for material edit result screens: it pauses a host-supplied video while the video view is
 * scrolled fully off screen and resumes it when it scrolls back, and gives the share-callback
 * defaults. onScroll asks the subclass hook for the host on every call, so a subclass that leaves
 * the hook returning null gets no auto-pause at all. Each share check tests whether the target app
 * is installed and shows a toast when it is not.
 */
package com.ixlevia.edit.biz.material.edit;

import android.graphics.Rect;
import android.view.View;

import com.ai.fly.biz.base.BizBaseFragment;
import com.ixlevia.edit.R;

import lib.share.api.core.callback.ShareActionCallback;
import foundation.sdk.ext.lib.AppUtils;
import app.toast.ToastUtils;

/**
 * 素材编辑结果页的基类
 *
 */
public abstract class MaterialEditResultBaseFragment
        extends BizBaseFragment implements ShareActionCallback {

    /**
     * 视频Y轴自动暂停
     */
    public interface VideoAutoPauseHost {
        /**
         * The pause and resume calls may throw; onScroll catches and ignores those exceptions,
         * leaving the resume flag unchanged when a call fails.
         */
        View getVideoView();

        void pauseVideo();

        void resumeVideo();
    }

    /**
     * Set only after this class has paused the video itself, so a video that was never auto-paused
     * is not resumed when its view scrolls back into sight.
     */
    private boolean videoPlayerNeedResume = false;

    //滑动时检查视频是否可见，决定暂停或恢复播放
    public void onScroll(int dy) {
        VideoAutoPauseHost videoPlayerForAutoPause = onReturnYStandardVideoPlayerForAutoPause();
        if (videoPlayerForAutoPause == null) {
            return;
        }

        Rect rect = new Rect();

        View playerView = videoPlayerForAutoPause.getVideoView();
        if (playerView == null) return;

        // getGlobalVisibleRect returns false only when no part of the view is on screen, so a
        // partly visible video counts as visible and keeps playing.
        boolean visible = playerView.getGlobalVisibleRect(rect);
        if (!visible) {
            try {
                videoPlayerForAutoPause.pauseVideo();
                videoPlayerNeedResume = true;
            } catch (Exception e) {
                // 忽略播放器异常
            }
        } else {
            if (videoPlayerNeedResume) {
                try {
                    videoPlayerForAutoPause.resumeVideo();
                    videoPlayerNeedResume = false;
                } catch (Exception e) {
                    // 忽略播放器异常
                }
            }
        }
    }

    //获取要监听的视频，继承者自己重写
    public VideoAutoPauseHost onReturnYStandardVideoPlayerForAutoPause() {
        // Returning null here turns auto-pause off; onScroll then exits before touching any view.
        return null;
    }

    public void onShareOther() {
    }

    public void onSetWallpaper() {
    }

    /**
     * Each share check returns true after showing the not-installed toast and false when the app
     * is found; the TikTok check uses its own utility while the others look up a package name.
     */
    public boolean onShareTiktok() {
        boolean installed = foundation.base.biz.tiktok.TikTokUtils.isInstalled();
        if (!installed) {
            ToastUtils.show(R.string.str_tiktok_is_not_installed);
            return true;
        }
        return false;
    }

    public boolean onShareInstagram() {
        boolean installed = AppUtils.isAppInstalled("com.instagram.android", 16384);
        if (!installed) {
            ToastUtils.show(R.string.str_instagram_is_not_installed);
            return true;
        }
        return false;
    }

    public boolean onShareWhatsApp() {
        boolean installed = AppUtils.isAppInstalled("com.whatsapp", 16384);
        if (!installed) {
            ToastUtils.show(R.string.str_whatsapp_is_not_installed);
            return true;
        }
        return false;
    }

    public boolean onShareFacebook() {
        boolean installed = AppUtils.isAppInstalled("com.facebook.katana", 16384);
        if (!installed) {
            ToastUtils.show(R.string.str_facebook_is_not_installed);
            return true;
        }
        return false;
    }

    public boolean onShareMessenger() {
        boolean installed = AppUtils.isAppInstalled("com.facebook.orca", 16384);
        if (!installed) {
            ToastUtils.show(R.string.str_messenger_is_not_installed);
            return true;
        }
        return false;
    }

}
