/*
 * Abstract base fragment for the material edit tabs, holding shared argument and extra keys,
 * trailer sizing, submit state and scroll-driven pausing of a preview player.
 * fitTrailerAreaLayoutParams sizes a view to fit within screen bounds while keeping an aspect
 * ratio, which getTrailerInfo can read from a URL's w and h parameters. Subclasses implement
 * submit(HashMap), and setSubmitComplete ends a submit by hiding the loading view and clearing the
 * flag. For auto-pause, a subclass returns its player from
 * onReturnMaterialMediaPlayerProtocolForAutoPause, and onScroll then pauses and resumes it as it
 * leaves and re-enters view.
 */
package com.template.list.edit;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.template.edit.videoeditor.base.app.BaseFragmentWrapper;
import com.template.util.UrlStringUtils;

import shared.core.main.event.ScrollObserver;
import shared.core.common.MaterialEditFragmentProtocol;
import shared.core.common.MaterialMediaPlayerProtocol;
import shared.core.common.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * edit parent fragment for tab material edit fragments
 * add shared common method, field for tab fragments
 *
 */
public abstract class MaterialEditBaseFragment extends BaseFragmentWrapper implements MaterialEditFragmentProtocol, ScrollObserver {
    /**
     * Read by isSubmitting; this class only clears it, in setSubmitComplete.
     */
    public boolean mIsSubmitting = false;


    // 是否是非法的面板
    public boolean mIsInVisibleForNetNull;

    public static final String EXT_KEY_LIST_POS = "list_position";
    public static final String EXT_KEY_TAB_TYPE = "tab_type";
    public static final String EXT_KEY_RESID = "resid";
    public static final String EXT_KEY_MEMORYID = "memoryId";
    public static final String EXT_KEY_PLAYID = "playid";
    public static final String EXT_KEY_HASH_TAG = "ext_key_hash_tag";
    public static final String EXT_KEY_SOURCE_FROM = "source_from";
    public static final String EXT_KEY_IS_MV_MASTER = "ext_key_is_mvmaster";
    public static final String EXT_KEY_FROM_FLAG = "from_flag"; // 作为标示位


    //arguments keys
    public static final String KEY_IS_AUTO_PLAY = "KEY_AUTO_PLAY";
    public static final String KEY_IS_TOUCHABLE = "KEY_TOUCHABLE";
    public static final String EXT_ESRIMATE_TIME = "ext_estimate_time";
    public static final String ARG_MATERIAL_ITEM = "arg_material_item";
    public static final String EXT_RESOURCE_PATH = "ext_resource_path";
    public static final String EXT_RES_ID = "ext_res_id";

    // for fitting trailer view, base on the setting review area layout params
    private int mTrailerWidth;
    private int mTrailerHeight;

    /**
     * The bounds are the window width and the screen height, each minus 20 dp. Reading the window
     * manager needs an activity to be available.
     */
    private void setTrailerAreaDefaultParams() {
        //TODO:Fragment可能还没Attach到Activity
        mTrailerWidth = getLifecycleActivity().getWindowManager().getDefaultDisplay().getWidth() - ScreenUtils.dpToPx(20.0F);
        mTrailerHeight = ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(20.0F);
    }


    /**
     * For example, with bounds of 1040x2000 and a 720x1280 trailer, the height becomes
     * 1040*1280/720 = 1848, which fits, so the result is 1040x1848. A 720x2560 trailer would need
     * 3697, so the height is capped at 2000 and the width becomes 720*2000/2560 = 562.
     */
    public void fitTrailerAreaLayoutParams(int trailerW, int trailerH, View trailerView) {
        setTrailerAreaDefaultParams();
        int trailerWidth, trailerHeight;
        // A zero width or height, such as the {0,0} that getTrailerInfo returns on bad input,
        // fills the whole bounds and also avoids dividing by zero.
        if (trailerW == 0 || trailerH == 0) {
            trailerWidth = mTrailerWidth;
            trailerHeight = mTrailerHeight;
        } else {
            trailerWidth = mTrailerWidth;
            trailerHeight = mTrailerWidth * trailerH / trailerW;
            if (trailerHeight > mTrailerHeight) {
                trailerHeight = mTrailerHeight;
                trailerWidth = trailerW * trailerHeight / trailerH;
            }
        }
        // The view's existing LayoutParams are changed in place, so the view must already have
        // params; requestLayout then applies them.
        trailerView.getLayoutParams().width = trailerWidth;
        trailerView.getLayoutParams().height = trailerHeight;
        trailerView.requestLayout();
    }

    /**
     * Returns {width, height}: "...?w=720&h=1280" gives {720, 1280}. A width is kept only if it is
     * above zero and a height only if it is zero or more; otherwise that entry stays 0.
     */
    public int[] getTrailerInfo(String url) {
        int[] WH = new int[]{0, 0};
        if (TextUtils.isEmpty(url)) {
            return WH;
        }
        Map<String, String> params = UrlStringUtils.parseUrlParams(url);
        if (params != null && params.size() > 0 && params.containsKey("w") && params.containsKey("h")) {
            // Both values are parsed before either is stored, so a non-numeric h leaves both
            // entries at 0.
            try {
                int w = Integer.valueOf(params.get("w"));
                int h = Integer.valueOf(params.get("h"));
                if (w > 0) {
                    WH[0] = w;
                }
                if (h >= 0) {
                    WH[1] = h;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return WH;
    }

    public abstract void submit(HashMap<String, String> submitParams);

    /**
     * The two-map variant does nothing unless a subclass overrides it.
     */
    public void submit(HashMap<String, String> submitParams,HashMap<String, String> submitParams2) {
        //do nothing
    }


    public boolean isSubmitting() {
        return mIsSubmitting;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 结束submit
     */
    public void setSubmitComplete() {
        hideLoadingView();
        mIsSubmitting = false;
    }



    @Override
    public void onScroll(int scrollY) {
        // The scrollY value is not used; the decision rests only on whether the player's visible
        // rect is non-empty.
        MaterialMediaPlayerProtocol mediaPlayerProtocol = onReturnMaterialMediaPlayerProtocolForAutoPause();
        if(mediaPlayerProtocol==null)
            return;
        Rect parentRect = new Rect();
        boolean videoPartVisible = mediaPlayerProtocol.getVisibleRect(parentRect);
        // Only a pause made here sets videoPlayerNeedResume, so a player that was paused by other
        // means stays paused when it scrolls back into view.
        if (!videoPartVisible) {
            //不可见区域,且在运行,停止播放,记录需要恢复播放的标记
            try {
                if (mediaPlayerProtocol.isPlaying()) {
                    mediaPlayerProtocol.pausePreview();
                    videoPlayerNeedResume = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //可见区域,且需要恢复播放的标记,播放
            if (videoPlayerNeedResume && !mediaPlayerProtocol.isPlaying()) {
                // If forceResumePreview throws, the flag stays true and the next scroll tries
                // again.
                try {
                    //自行恢复,不需要在设置成时,再次置标记
                    mediaPlayerProtocol.forceResumePreview();
                    videoPlayerNeedResume = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The default null turns auto-pause off.
     */
    public MaterialMediaPlayerProtocol onReturnMaterialMediaPlayerProtocolForAutoPause() {
        return null;
    }

    //滚动出可见区域时被暂停,需要恢复播放的标记
    public boolean videoPlayerNeedResume = false;

    /**
     * The default handles no touch events.
     */
    public boolean checkTouchEvent(MotionEvent event) {
        return false;
    }


    public void setIsInVisibleForNetNull(boolean mIsInVisibleForNetNull) {
        this.mIsInVisibleForNetNull = mIsInVisibleForNetNull;
    }

    public enum LayoutParamType {
        Linear, Relative, Frame
    }

}
