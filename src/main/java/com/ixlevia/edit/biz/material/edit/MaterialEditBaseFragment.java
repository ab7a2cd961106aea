/*
 * Base fragment for material edit screens that turns a validated form into a submission. The form
 * layout calls onBeforeFormCheck, then onFormCheckSuccess with the base values and the changed
 * values. When changed values exist, those values are uploaded as picture paths first, and the
 * results are merged into the base values before the subclass's submit runs. The host activity
 * supplies the material item and the submit conditions. Scrolling pauses the preview player when
 * it leaves view and resumes it when it returns.
 */
package com.ixlevia.edit.biz.material.edit;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.ai.fly.base.bean.ImageUploadResult;
import com.ai.fly.biz.base.BizBaseFragment;
import com.bi.basesdk.pojo.MaterialFormItem;
import com.bi.basesdk.pojo.MaterialItem;
import com.ixlevia.edit.R;
import com.ixlevia.edit.biz.material.view.MaterialFormLayout;
import com.ixlevia.edit.utils.MultiPicUploadTask;

import core.editor.kit.ui.host.AutoPauseHost;
import core.editor.kit.ui.host.LoadingHost;
import core.editor.kit.ui.host.player.MediaPlayerProtocol;
import core.editor.kit.util.FormValueMerger;
import core.support.common.util.ToastUtil;
import core.support.common.util.network.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class MaterialEditBaseFragment extends BizBaseFragment implements MaterialFormLayout.FormCheckListener, LoadingHost, AutoPauseHost {
    public static final String ARG_MATERIAL_ITEM = "arg_material_item";
    public static final String EXT_KEY_FROM_FLAG = "from_flag";
    public static final String EXT_KEY_SEND_TO_PARAMS = "ext_key_send_to_params";
    public boolean mIsInVisibleForNetNull;
    /**
     * One task is reused across submissions; it is cancelled before each new upload and in
     * onDestroy.
     */
    private MultiPicUploadTask mPicUploadTask;
    private boolean mIsSubmitting = false;
    /**
     * Set only when onScroll itself paused a playing preview, so a resume only restarts playback
     * that this class stopped.
     */
    private boolean videoPlayerNeedResume = false;

    /**
     * 将上传图片成功后的结果，注入到原有各个字段的正确位置。
     */
    private HashMap<String, String> confirmValues(HashMap<String, String> picPpUrls,
                                                 HashMap<String, String> tempValue,
                                                 HashMap<String, String> originValue) {
        // Any missing map yields null, which the upload success path replaces with an empty map.
        if (picPpUrls == null || tempValue == null || originValue == null) {
            return null;
        }
        FormValueMerger.merge(picPpUrls, tempValue, originValue);
        return originValue;
    }

    public abstract void submit(HashMap<String, String> vals);

    /**
     * Guards submit so that a detached fragment never reaches the subclass, for example when an
     * upload callback arrives after removal.
     */
    public void trySubmit(HashMap<String, String> vals) {
        if (isAdded()) {
            submit(vals);
        }
    }

    private void statReport() {
        if (isAdded() && getLifecycleActivity() instanceof MaterialEditActivity) {
            MaterialEditActivity activity = (MaterialEditActivity) getLifecycleActivity();
            MaterialItem materialItem = activity.getMaterialItem();
            if (materialItem == null) {
                return;
            }
            TextUtils.isEmpty(materialItem.biId);
        }
    }

    /**
     * Returns null when there is no activity; a non-null activity must be a MaterialEditActivity
     * or the cast throws.
     */
    public MaterialItem getMaterialItem() {
        final MaterialEditActivity materialEditActivity =
                (MaterialEditActivity) getLifecycleActivity();
        final MaterialItem materialItem =
                materialEditActivity == null ? null : materialEditActivity.getMaterialItem();
        return materialItem;
    }

    @Override
    public boolean onBeforeFormCheck() {
        // Once a submission has started, further form checks are refused with a wait tip.
        if (mIsSubmitting) {
            // 点击等待
            ToastUtil.showTip(R.string.str_is_making_please_wait);
            return false;
        }

        return onBeforeSubmit(true);
    }

    /**
     * Succeeds when the host is not a MaterialEditActivity; otherwise the activity's
     * checkCondition decides, and the flag lets it show a toast.
     */
    public boolean onBeforeSubmit(boolean isShowToast) {
        final MaterialEditActivity materialEditActivity =
                getLifecycleActivity() instanceof MaterialEditActivity ?
                        (MaterialEditActivity) getLifecycleActivity() : null;
        if (materialEditActivity == null || materialEditActivity.checkCondition(isShowToast)) {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (this.mPicUploadTask != null) {
            this.mPicUploadTask.cancel();
        }
        statReport();
        super.onDestroy();
    }

    @Override
    public void onFormCheckFail(MaterialFormItem materialFormItem) {
    }

    @Override
    public void onFormCheckSuccess(final HashMap<String, String> baseValues,
                                   final HashMap<String, String> changedValues) {
        if (isAdded()) {
            showLoadingView();
        }
        // Raised before branching, so the flag is set even for forms without changed values that
        // submit at once.
        mIsSubmitting = true;
        //表单没有图片类字段，直接返回
        if (changedValues.values().size() > 0) {
            // A network type of -1 is treated as no network: the loading view and the flag are
            // reset and nothing is submitted.
            if (NetworkUtil.getNetworkType() == -1) {
                ToastUtil.show(R.string.str_null_network);
                hideLoadingView();
                mIsSubmitting = false;
                return;
            }
        } else {
            trySubmit(baseValues);
            return;
        }

        // Any earlier upload is cancelled and the same task object is reused with new paths; a
        // task is created only the first time.
        if (this.mPicUploadTask != null) {
            this.mPicUploadTask.cancel();
        }
        if (this.mPicUploadTask == null) {
            this.mPicUploadTask = new MultiPicUploadTask(MultiPicUploadTask.PicServer.NORMAL);
        }
        // Only the values of the changed map are passed as picture paths; their keys stay with
        // changedValues for the merge.
        this.mPicUploadTask.setPicPaths(new ArrayList(changedValues.values()));
        this.mPicUploadTask.start(
                new MultiPicUploadTask.UploadCallback<ImageUploadResult>() {


                    @Override
                    public void onFail(ImageUploadResult errData) {
                        hideLoadingView();
                        mIsSubmitting = false;
                        // A failed upload still calls submit with null, so submit implementations
                        // must accept null as the failure case.
                        trySubmit(null);
                        String errMsg = getString(R.string.Failed_to_upload_image);
                        if (errData != null) {
                            errMsg = errMsg + "，" + errData.msg;
                        }
                        getMaterialItem();
                        ToastUtil.showText(errMsg);
                    }

                    @Override
                    public void onSuccess(HashMap<String, String> picPpUrls) {
                        // Upload results are injected into baseValues using changedValues to
                        // locate each field, and that merged map is what gets submitted.
                        HashMap<String, String> values =
                                confirmValues(picPpUrls, changedValues, baseValues);
                        if (values == null) {
                            // A failed merge still submits, but as an empty map, which keeps null
                            // for the upload-failure case.
                            values = new HashMap();
                        }
                        trySubmit(values);
                    }
                });
    }

    /**
     * By default no touch event is claimed; subclasses can override this.
     */
    public boolean checkTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * The dis argument is not used. A playing preview that scrolls out of view is paused and
     * flagged. It is resumed when visible again, not already playing, and flagged. Player
     * exceptions are only printed, so scrolling is never interrupted.
     */
    public void onScroll(int dis) {
        MediaPlayerProtocol mediaPlayerProtocol =
                onReturnMaterialMediaPlayerProtocolForAutoPause();
        if (mediaPlayerProtocol == null) {
            return;
        }
        Rect visibleRect = new Rect();
        boolean visibleRectVisible = mediaPlayerProtocol.getVisibleRect(visibleRect);
        if (!visibleRectVisible) {
            //当前不可见
            try {
                if (mediaPlayerProtocol.isPlaying()) {
                    mediaPlayerProtocol.pausePreview();
                    videoPlayerNeedResume = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (videoPlayerNeedResume && !mediaPlayerProtocol.isPlaying()) {
            try {
                mediaPlayerProtocol.resumePreview();
                videoPlayerNeedResume = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returning null turns off scroll auto-pause; subclasses with a preview player return it here.
     */
    public MediaPlayerProtocol onReturnMaterialMediaPlayerProtocolForAutoPause() {
        return null;
    }
}
