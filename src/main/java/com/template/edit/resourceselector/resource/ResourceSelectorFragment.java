/*
 * Runs a photo and video picker screen: a ResourcePresenter loads local folders into showData,
 * which fills the folder list and the grid. Grid taps go through onResourceItemClick, which
 * validates the file and then either fills the next slot of the bottom strip (mImageItems, kept in
 * step with mSelectedImages) or, in single-select, crops or confirms at once. Results leave
 * through returnResult as the host activity's result, or through SelectFaceCallback when
 * mRequestCode is REQUEST_CODE_NEW_AI_FACE. Crop, camera and online-picker launches come back
 * through onActivityResult. onViewCreated must read the arguments set by newInstance before
 * onActivityCreated builds the presenter.
 */
package com.template.edit.resourceselector.resource;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.admob.GpAdIds;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.dralavo.ad.TopOnAdService;
import com.template.edit.R;
import com.template.edit.resourceselector.adapter.ResourceAdapter;
import com.template.edit.resourceselector.adapter.ResourceFolderAdapter;
import com.template.edit.resourceselector.filter.SelectableFilter;
import com.template.edit.resourceselector.loader.LocalResourceFolder;
import com.template.edit.videoeditor.dialog.VeLoadingDialog;
import com.yy.bi.videoeditor.record.EffectRecordData;
import com.template.edit.videoeditor.media.IFaceService;
import com.template.edit.videoeditor.media.IMediaPicker;
import com.template.edit.videoeditor.media.IMediaTransform;
import com.template.edit.videoeditor.media.IVECropService;
import com.template.util.AppCacheFileUtil;
import com.template.util.image.XuanCornerImageView;
import com.template.util.permission.PermissionUtils;
import com.template.util.recyclerview.GridItemDecoration;
import com.yy.bi.videoeditor.pojo.InputBean;
import com.template.edit.resourceselector.loader.LocalResource;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import base.platform.log.api.Logger;
import base.platform.ui.image.ImageSizeUtil;
import base.platform.ui.toast.ToastUtil;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import lib.ads.google.config.GpAdIdsProvider;
import lib.core.edit.selector.callback.SelectFaceCallback;
import lib.base.resource.selector.listener.ItemClickListener;
import lib.core.edit.selector.loader.ImageLoaderFactory;
import lib.core.edit.selector.presenter.ResourcePresenter;
import lib.core.edit.selector.presenter.ResourceView;
import lib.core.edit.selector.util.ResourceSelectorUtils;
import lib.core.edit.selector.util.SelectorReporter;
import lib.core.edit.video.transcode.VideoTranscoder;
import lib.base.common.AppContextHolder;
import lib.core.util.DimenUtil;
import lib.core.util.FileUtil;
import lib.core.util.StatReporter;
import base.core.util.click.ClickUtils;
import lib.core.util.gallery.GallerySaveUtils;
import lib.core.util.permission.PermissionDeniedDialog;
import shared.media.video.info.VideoInfoReader;
import shared.media.video.info.VideoMediaInfo;
import lib.service.ad.banner.BannerAdLoader;
import lib.service.stat.event.report.EventReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import mt.service.billing.IBillingProxyService;
import mt.service.billing.IBillingService;

import tv.athena.annotation.MessageBinding;
import tv.athena.core.axis.Axis;
import tv.athena.core.sly.Sly;

public class ResourceSelectorFragment extends Fragment implements ResourceView {

    /**
     * Public mode codes that callers pass to newInstance as requestCode and that end up in
     * mRequestCode. REQUEST_CODE_CROP and REQUEST_CODE_WEB_VIEW_SELECT_PICTURE hide the online
     * button. The two face codes drop the camera tile and folder switching.
     * REQUEST_CODE_NEW_AI_FACE delivers results through SelectFaceCallback instead of finishing
     * the activity.
     */
    public final static int REQUEST_CODE_CROP = 7;
    public final static int REQUSEST_CODE_AI_FACE = 1000;
    public final static int REQUSEST_CODE_EDIT_AI_FACE = 1001;
    public final static int REQUEST_CODE_NEW_AI_FACE = 1002;
    public final static int REQUEST_CODE_WEB_VIEW_SELECT_PICTURE = 2008;

    /**
     * Request code for the camera screen opened through ARouter in toCamera; onActivityResult puts
     * the first recorded file into grid item 0 and picks it.
     */
    public final static int REQUEST_CODE_TAKEPHOTO = 100;

    private static final String TAG = "ResourceSelector";

    /**
     * Argument keys written by newInstance and read back in onViewCreated.
     */
    private static final String KEY_CONFIG = "config";
    private static final String KEY_REQUESTCODE = "request_code";
    private static final String LOAD_DATA_DELAY = "load_data_delay";

    /**
     * Request codes for this fragment's own crop launches; both lead to the same branch in
     * onActivityResult, which reads mCropTmpFile.
     */
    private static final int REQUEST_CODE_CROP_IMAGE = 88;
    private static final int REQUEST_CODE_CROP_VIDEO = 89;
    /**
     * Request code for the storage prompt; onRequestPermissionsResult does not compare it and
     * matches on a single READ_EXTERNAL_STORAGE entry instead.
     */
    private static final int REQUEST_CODE_PERMISSION = 1;

    /**
     * Copied from the config in onViewCreated. The value "sky" shows the sky hint and, like
     * FROM_MAGIC_DANCE, turns on the extra 13302 stat reports. The value is also passed to
     * startMaskCrop.
     */
    private String venusSegmentType = "";

    private FrameLayout gpAdContainerFl;

    /**
     * Set only by setGpAdView when an ad view is created and stays null otherwise, so every
     * lifecycle hook null-checks it.
     */
    private BannerAdLoader gpAdLoader;

    private TextView mTitleTv;
    private TextView mSubTitleTextview;
    private TextView mCurrFolderTv;
    private TextView mDescForSkyTopTipTv;
    private FrameLayout mFolderLayout;
    private View mFolderBgView;
    private RecyclerView mFolderRv;
    private ImageView mFolderTriangleView;
    private View mLoadingPb;
    private RecyclerView mResourceRv;
    private ResourceAdapter mResourceAdapter;
    private LinearLayout mSelectFolderLayout;
    private LinearLayout mSelectFaceTitleLayout;
    private ImageView mBtnOnLine;
    private ResourceFolderAdapter mFolderAdapter;
    /**
     * Filters from the config, asked in onResourceItemClick; any one returning false vetoes the
     * tap.
     */
    private List<SelectableFilter> mSelectableFilters;

    private View mMultiLayout;
    private TextView mMultiTipsTv;
    private TextView mConfirmTv;
    private RecyclerView mMultiListViewTv;
    /**
     * Shown by updateConfirmBtn exactly when the selection count equals the maximum.
     */
    private View albumMask;
    /**
     * Selected resources in slot order. In multi-select each entry is the same object held by one
     * ImageItem slot, and removeItem removes it by passing that slot's resource.
     */
    private ArrayList<LocalResource> mSelectedImages = new ArrayList<>();
    /**
     * Fixed list of slots, one per getMaxNumber(), created in initData; a slot whose resource is
     * null is empty. ChooseListAdapter renders this list directly.
     */
    private ArrayList<ImageItem> mImageItems = new ArrayList<>();
    private ChooseListAdapter mChooseListAdapter;
    /**
     * Set through registerCallback. In REQUEST_CODE_NEW_AI_FACE mode it receives selections,
     * cancels and the data-loaded signal instead of an activity result.
     */
    private SelectFaceCallback mSelectFaceImgCallback = null;
    private int mRequestCode = 0;
    /**
     * Delay before the first load. It stays -1 without arguments and is 0 when the argument was
     * not stored by newInstance; both load at once.
     */
    private long mLoadDataDelay = -1;

    private ResourceConfig mConfig;
    /**
     * Output file of the latest crop launch. onActivityResult reads it, so it must be set before
     * any crop starts, and each new launch overwrites it.
     */
    private File mCropTmpFile;
    private ResourcePresenter mPresenter;
    /**
     * Slot the next multi-select pick fills: the first empty slot found by
     * updateSuccessorImageItem, marked selected. When every slot is full it keeps pointing at the
     * last filled one.
     */
    private ImageItem succssorImageItem;
    private Animator mShowAnimator;
    private Animator mHideAnimator;
    private View mNoPhotoLayout;
    /**
     * Subscription to the image transform started in returnResult; onDestroy disposes it so its
     * callbacks stop after the fragment is gone.
     */
    private Disposable mTransformDisposable;
    /**
     * Tag that hideFragmentForAiFace looks up in the activity's fragment manager; the host must
     * have added this fragment under it for the hide to find anything.
     */
    private String mFragmentTag = "resource_select";
    /**
     * Strip resource being recropped. After a successful crop its path is pointed at the output,
     * and mSelectedImages sees the change because it holds the same object.
     */
    private LocalResource cropingImage;

    /**
     * Stores the config and request code as arguments so they survive fragment recreation;
     * onViewCreated reads them back. This overload stores no delay, so data loads as soon as
     * permission allows.
     */
    public static ResourceSelectorFragment newInstance(@NonNull ResourceConfig config, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CONFIG, config);
        bundle.putInt(KEY_REQUESTCODE, requestCode);
        ResourceSelectorFragment fragment = new ResourceSelectorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as above plus a load delay; onActivityCreated passes a positive value to
     * YYTaskExecutor.postToMainThread before calling loadData, while 0 or less loads at once.
     */
    public static ResourceSelectorFragment newInstance(@NonNull ResourceConfig config, int requestCode, long delay) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CONFIG, config);
        bundle.putInt(KEY_REQUESTCODE, requestCode);
        bundle.putLong(LOAD_DATA_DELAY, delay);
        ResourceSelectorFragment fragment = new ResourceSelectorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds one empty slot per allowed pick, fills the leading slots from preselected resources,
     * then marks the first empty slot as successor. Example: max 3 with one preselected A gives
     * [A, empty*, empty], where * is selected. It relies on initViews having filled
     * mSelectedImages first.
     */
    private void initData() {
        for (int i = 0; i < mConfig.getMaxNumber(); i++) {
            mImageItems.add(new ImageItem());
        }
        for (int i = 0; i < mSelectedImages.size(); i++) {
            mImageItems.get(i).resource = mSelectedImages.get(i);
        }
        updateSuccessorImageItem();
    }

    /**
     * Recrops an already filled strip slot with the crop option at the same index; an empty slot,
     * a missing option list or a null option does nothing. The crop kind depends on which mask
     * files are present and readable: background mask first, then mask, then plain video or image
     * cropping. All of them return through onActivityResult.
     */
    private void onChoosedItemClick(int position) {
        ArrayList<IMediaPicker.CropOption> cropOptions = mConfig.getCropOptions();
        if (cropOptions == null || cropOptions.size() == 0) {
            return;
        }
        IMediaPicker.CropOption cropOption = cropOptions.get(position);
        if (cropOption == null) {
            return;
        }
        if (mImageItems.get(position).resource == null) {
            return;
        }
        LocalResource localResource = mImageItems.get(position).resource;
        // Temp file created with argument 1 for the mask and image crops; the video branch below
        // replaces it with one created with argument 4.
        mCropTmpFile = ResourceSelectorUtils.createTempFile(mTitleTv.getContext(), 1);
        // Remembered so that onActivityResult can point this resource's path at the crop output.
        cropingImage = localResource;
        if (isMaskBgExist(cropOption)) {
            // A rect from the origin to (aspectX, aspectY) carries only the ratio; for example 3:4
            // becomes Rect(0, 0, 3, 4).
            Rect rect = new Rect(0, 0, cropOption.aspectX, cropOption.aspectY);
            File maskBgFile = new File(cropOption.maskBgFilePath);
            // The plain mask is optional in the background crop; when it is missing, null is
            // passed in its place.
            Uri maskUri = isMaskExist(cropOption) ? Uri.fromFile(new File(cropOption.maskFilePath)) : null;
            Axis.Companion.getService(IVECropService.class).startMaskBgCrop(this, Uri.fromFile(new File(localResource.path)), maskUri, Uri.fromFile(maskBgFile),
                    rect, mCropTmpFile.getAbsolutePath(), cropOption.width, cropOption.height, REQUEST_CODE_CROP_IMAGE);
        } else if (isMaskExist(cropOption)) {
            Rect rect = new Rect(0, 0, cropOption.aspectX, cropOption.aspectY);
            File maskFile = new File(cropOption.maskFilePath);
            Axis.Companion.getService(IVECropService.class).startMaskCrop(this, Uri.fromFile(new File(localResource.path)), Uri.fromFile(maskFile),
                    rect, mCropTmpFile.getAbsolutePath(), REQUEST_CODE_CROP_IMAGE, venusSegmentType);
        } else {
            // Created for both branches but filled and used only by the image cropper.
            ResourceImageCropActivity.CropOption option = new ResourceImageCropActivity.CropOption();
            if (isVideo(localResource)) {
                mCropTmpFile = ResourceSelectorUtils.createTempFile(mTitleTv.getContext(), 4);
                Axis.Companion.getService(IMediaPicker.class).startVideoCropperForResult(this, localResource.path, mCropTmpFile.getAbsolutePath()
                        , cropOption.maxLength, cropOption.outputX, cropOption.outputY, cropOption.aspectRatioType, 0, REQUEST_CODE_CROP_VIDEO);
            } else {
                option.aspectX = cropOption.aspectX;
                option.aspectY = cropOption.aspectY;
                option.outputX = cropOption.outputX;
                option.outputY = cropOption.outputY;
                option.outputFormat = ResourceSelectorUtils.getOutputFormat(mConfig.getCropOutputFormat());
                ResourceImageCropActivity.start(this, Uri.fromFile(new File(localResource.path)), Uri.fromFile(mCropTmpFile), option, REQUEST_CODE_CROP_IMAGE);
            }
        }
        /**
         *点击下方预览列表中的图片进行裁剪 事件上报
         */
        HashMap<String, String> statisticMap = new HashMap<>();
        statisticMap.put("key1", "0");
        EventReporter.getInstance().reportEvent("13602", "0004", statisticMap);
    }

    /**
     * Gallery paths are classified by their stored type; other paths by a case-insensitive .mp4
     * suffix, so /x/clip.MP4 counts and clip.mov does not. A null non-gallery path gives false.
     */
    private boolean isVideo(LocalResource resource) {
        if (GallerySaveUtils.isGalleryPath(resource.path)) {
            return resource.type == LocalResource.TYPE_VIDEO;
        } else {
            if (resource.path != null && resource.path.toLowerCase().endsWith(".mp4")) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only for a non-empty path to a file that exists and can be read, so a stale path falls
     * through to the next crop kind; isMaskBgExist below applies the same test.
     */
    private boolean isMaskExist(IMediaPicker.CropOption cropOption) {
        return cropOption.maskFilePath != null && !cropOption.maskFilePath.isEmpty() && new File(cropOption.maskFilePath).exists() && new File(cropOption.maskFilePath).canRead();
    }

    private boolean isMaskBgExist(IMediaPicker.CropOption cropOption) {
        return cropOption.maskBgFilePath != null && !cropOption.maskBgFilePath.isEmpty() && new File(cropOption.maskBgFilePath).exists() && new File(cropOption.maskBgFilePath).canRead();
    }

    /**
     * Hides instead of finishing, so the host activity stays alive in REQUEST_CODE_NEW_AI_FACE
     * mode. commitAllowingStateLoss lets this run after state has been saved, at the price that
     * the hide is not kept if that state is restored.
     */
    private void hideFragmentForAiFace() {
        ResourceSelectorFragment resourceSelectorFragment = (ResourceSelectorFragment) getLifecycleActivity().getSupportFragmentManager().findFragmentByTag(mFragmentTag);
        if (resourceSelectorFragment != null)
            getLifecycleActivity().getSupportFragmentManager().beginTransaction().hide(resourceSelectorFragment).commitAllowingStateLoss();
    }

    /**
     * Wires clicks onto the views and adapters that initViews created, so it has to run after
     * initViews.
     */
    private void initListeners(View view) {
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In the new face mode the back button only hides this fragment and then fires
                // onCancel; every other mode finishes the host activity.
                if (getLifecycleActivity() != null) {
                    if (mRequestCode == REQUEST_CODE_NEW_AI_FACE) {
                        hideFragmentForAiFace();
                    } else {
                        getLifecycleActivity().finish();
                    }
                }

                HashMap<String, String> map = new HashMap<>();
                map.put("key1", "0");
                EventReporter.getInstance().reportEvent("13601", "0011", map);

                if (mRequestCode == REQUEST_CODE_NEW_AI_FACE && mSelectFaceImgCallback != null) {
                    mSelectFaceImgCallback.onCancel();
                }

                if (mConfig.getFrom() == ResourceConfig.FROM_MAGIC_DANCE
                        || (!TextUtils.isEmpty(venusSegmentType) && "sky".equals(venusSegmentType))) {
                    HashMap<String, String> statisticMap = new HashMap<>();
                    statisticMap.put("key1", venusSegmentType != null ? venusSegmentType : "");
                    /**
                     *选择图片页面 点击关闭按钮上报
                     */
                    StatReporter.INSTANCE.reportWithParams("13302", "0005", statisticMap);
                }

            }
        });

        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConfirmButtonClick();
            }
        });

        // Face modes give the folder title no listener, so the user stays in the folder that
        // showData chose.
        if (mRequestCode != REQUSEST_CODE_AI_FACE && mRequestCode != REQUEST_CODE_NEW_AI_FACE) {
            mSelectFolderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isFolderLayoutShowing()) {
                        hideFolderLayout();
                    } else {
                        showFolderLayout();
                    }
                }
            });
        }

        mFolderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFolderLayout();
            }
        });

        mResourceAdapter.setOnItemClickListener(new ItemClickListener() {

            @Override
            public void onItemClick(View v, final int position, final SparseArray<String> extra) {

                // Outside face modes, grid position 0 is the camera tile. Face modes fill the grid
                // through setDataExcludeCamera, so their position 0 is a real resource.
                // isFastClick(1000) drops taps that follow each other too quickly.
                if (position == 0 && (mRequestCode != REQUSEST_CODE_AI_FACE && mRequestCode != REQUEST_CODE_NEW_AI_FACE)) {
                    if (ClickUtils.isFastClick(1000))
                        return;
                    toCamera();
                    return;
                }

                // Under scoped storage, a tile whose file has gone is simply removed from the
                // grid.
                if (GallerySaveUtils.isScopedStorage()
                        && !FileUtil.exists(mResourceAdapter.getItem(position).path)) {
                    mResourceAdapter.remove(position);
                    return;
                }

                // extra maps a position to a substring; when one is present, onResourceItemClick
                // rejects the item if its path contains it.
                if (position >= 0 && position < mResourceAdapter.getItemCount()) {
                    LocalResource localResource = mResourceAdapter.getItem(position);
                    ResourceSelectorFragment.this.onResourceItemClick(
                            localResource, position, !TextUtils.isEmpty(extra.get(position)) ? extra.get(position) : "");
                }
            }
        });

        // Switching folders replaces the grid contents, and face modes again leave out the camera
        // tile. The folder adapter remembers the choice, so a later showData keeps it.
        mFolderAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position, SparseArray<String> extra) {
                if (position >= 0 && position < mFolderAdapter.getItemCount()) {
                    LocalResourceFolder localResourceFolder = mFolderAdapter.getItem(position);
                    mFolderAdapter.setSelectedFolder(localResourceFolder);
                    if (mRequestCode == REQUSEST_CODE_AI_FACE || mRequestCode == REQUEST_CODE_NEW_AI_FACE) {
                        mResourceAdapter.setDataExcludeCamera(localResourceFolder.getResourceList());
                    } else {
                        mResourceAdapter.setData(localResourceFolder.getResourceList());
                    }
                    mCurrFolderTv.setText(localResourceFolder.getName());
                    hideFolderLayout();
                }
            }
        });
        mBtnOnLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the online picker with request code 102; onActivityResult handles that
                // code by copying the returned data into the host's result and finishing it.
                pickOnlineImageResult();
                SelectorReporter.reportOnlineClick();
                if (mConfig.getFrom() == ResourceConfig.FROM_MAGIC_DANCE
                        || (!TextUtils.isEmpty(venusSegmentType) && "sky".equals(venusSegmentType))) {
                    HashMap<String, String> statisticMap = new HashMap<>();
                    statisticMap.put("key1", !TextUtils.isEmpty(venusSegmentType) ? venusSegmentType : ""); //点击线上图片
                    /**
                     * 线上图片数据上报
                     */
                    StatReporter.INSTANCE.reportWithParams("13302", "0004", statisticMap);
                }
            }
        });

    }

    private void pickOnlineImageResult() {
        FragmentActivity activity = getLifecycleActivity();
        if (activity != null) {
            IMediaPicker service = Axis.Companion.getService(IMediaPicker.class);
            service.startOnLineImagePickerForResult(activity, 102);
        }
    }

    /**
     * Final check before delivery: every selected file must still exist and the count must reach
     * getMinNumber(); otherwise a toast shows, using the tips text when the count is short. It
     * then returns the list through returnResult or, in REQUEST_CODE_NEW_AI_FACE mode, hands it to
     * the callback, throttled by isFastClick. Single-select calls this directly after a pick that
     * needs no crop.
     */
    private void onConfirmButtonClick() {

        HashMap<String, String> map = new HashMap<>();
        map.put("key1", "0");
        // Reported before any check, so it fires even when the confirm is rejected below.
        map.put("key2", mSelectedImages.size() + "");
        /**
         *点击预览页面确定按钮 上报
         */
        StatReporter.INSTANCE.reportWithParams("13302", "0001", map);

        for (LocalResource result : mSelectedImages) {
            if (!FileUtil.exists(result.path)) {
                ToastUtil.showResource(R.string.file_loader_url_error);
                return;
            }
        }
        if (mSelectedImages.size() < mConfig.getMinNumber()) {
            ToastUtil.show(mMultiTipsTv.getText().toString());
            return;
        }
        if (mRequestCode != REQUEST_CODE_NEW_AI_FACE) {
            returnResult(mSelectedImages);
        } else {
            //AI新入口回调
            if (mSelectFaceImgCallback != null) {
                if (ClickUtils.isFastClick(1000))
                    return;
                mSelectFaceImgCallback.onSelected(mSelectedImages);
            }
        }
    }

    /**
     * 返回 true 表示已处理返回事件
     */
    public boolean onBackPressed() {

        // An open folder panel consumes the back press by closing. Otherwise the press is only
        // reported, and false leaves the host to handle it.
        if (isFolderLayoutShowing()) {
            hideFolderLayout();
            return true;
        }

        if (mConfig.getFrom() == ResourceConfig.FROM_MAGIC_DANCE
                || (!TextUtils.isEmpty(venusSegmentType) && "sky".equals(venusSegmentType))) {
            HashMap<String, String> statisticMap = new HashMap<>();
            statisticMap.put("key1", venusSegmentType == null ? "" : venusSegmentType);
            /**
             * 点返回键关闭页面数据上报
             */
            StatReporter.INSTANCE.reportWithParams("13302", "0005", statisticMap);
        }

        return false;
    }

    /**
     * Central pick handler. A missing file is removed from the grid and from every strip slot with
     * the same path. Multi-select runs the filters and then the max-count, extra-substring, size
     * and codec or image-dimension checks before storing a copy in the successor slot.
     * Single-select runs the extra and filter checks and then crops or confirms at once.
     * onActivityResult also calls it after a camera capture.
     */
    private void onResourceItemClick(@NonNull LocalResource item, int position, String extra) {
        if (!FileUtil.exists(item.path)) {
            mResourceAdapter.remove(position);
            ToastUtil.showResource(R.string.ssdk_share_file_not_exist);

            if (mChooseListAdapter != null) {
                // removeItem only clears a slot's resource and reselects the successor; the number
                // of slots stays fixed.
                for (int i = mChooseListAdapter.getItemCount() - 1; i >= 0; i--) {
                    ImageItem imageItem = mChooseListAdapter.getImageItem(i);
                    if (imageItem != null) {
                        if (imageItem.resource != null && imageItem.resource.path.equals(item.path)) {
                            mChooseListAdapter.removeItem(i);
                        }
                    }
                }
            } else {
                Logger.error(TAG, "onResourceItemClick->mChooseListAdapter == null");
            }

            return;
        }
        if (mConfig.isMultiSelect()) {
            // Index of the slot about to be filled, passed to filters so they can apply per-slot
            // rules; 0 when no successor is tracked.
            int currentPosition = (succssorImageItem != null) ? mImageItems.indexOf(succssorImageItem) : 0;
            if (mSelectableFilters != null && mSelectableFilters.size() > 0) {
                for (SelectableFilter filter : mSelectableFilters) {
                    if (!filter.selectable(mTitleTv.getContext(), mSelectedImages, item, currentPosition)) {
                        return;
                    }
                }
            }

            // Example: with max 3 and three picks already made, the toast is formatted with 3 and
            // nothing is added.
            if (mSelectedImages.size() >= mConfig.getMaxNumber()) {
                ToastUtil.show(getString(R.string.rs_select_max_select_num, mConfig.getMaxNumber()));
                return;
            }
            if (!TextUtils.isEmpty(extra) && item.path.contains(extra)) {
                ToastUtil.showResource(R.string.resource_not_valid);
                return;
            }

            // Rejects a fileLength above 1000 * 1024000, which is 1,024,000,000.
            if (item.fileLength > 1000 * 1024000) {
                ToastUtil.showResource(R.string.resource_not_valid);
                return;
            }
            Logger.debug(TAG, "support = " + item.path);
            // videoCodecSupport may point item.path at a transcoded file, and it runs before
            // item.copy() below, so the copy sees that path.
            if (isVideo(item)) {
                if (!videoCodecSupport(item)) {
                    ToastUtil.showResource(R.string.resource_not_valid);
                    return;
                }
            } else {
                // Gallery images skip the size probe. Other images fail when both sides exceed
                // 10000 or when either side reads as 0: 12000x8000 passes, 12000x12000 fails, and
                // an unreadable 0x0 fails.
                if (!GallerySaveUtils.isGalleryImage(item.path)) {
                    int[] size = ImageSizeUtil.getImageSize(item.path);
                    if ((size[0] > 10000 && size[1] > 10000)
                            || size[0] == 0 || size[1] == 0) {
                        ToastUtil.showResource(R.string.resource_not_valid);
                        return;
                    }
                }
            }
            final LocalResource mulResource = item.copy();
            // With a successor, the pick goes into that slot and is inserted into mSelectedImages
            // at the slot's index, which keeps both lists in the same order even after a middle
            // slot was cleared. Example: slots [A, empty*, C] with selection [A, C] receive B at
            // index 1, giving [A, B, C].
            if (succssorImageItem != null) {
                int index = mImageItems.indexOf(succssorImageItem);
                mSelectedImages.add(index, mulResource);
                succssorImageItem.resource = mulResource;
                succssorImageItem.selected = false;
                updateSuccessorImageItem();
            } else {
                // Without a successor the pick is appended and fills the slot at the new count
                // minus one; the following slot, if any, becomes the successor.
                mSelectedImages.add(mulResource);
                ImageItem imageItem = mImageItems.get(mSelectedImages.size() - 1);
                imageItem.resource = mulResource;
                imageItem.selected = false;
                if (mSelectedImages.size() < mImageItems.size()) {
                    succssorImageItem = mImageItems.get(mSelectedImages.size());
                    succssorImageItem.selected = true;
                }
            }
            // Scrolls the strip to the slot that the next pick will fill.
            mMultiListViewTv.smoothScrollToPosition(mImageItems.indexOf(succssorImageItem));
            updateConfirmBtn();
            mChooseListAdapter.notifyDataSetChanged();
        } else {
            if (!TextUtils.isEmpty(extra) && item.path.contains(extra)) {
                ToastUtil.showResource(R.string.resource_not_valid);
                return;
            }

            if (mSelectableFilters != null && mSelectableFilters.size() > 0) {
                for (SelectableFilter filter : mSelectableFilters) {
                    if (!filter.selectable(mTitleTv.getContext(), mSelectedImages, item, 0)) {
                        return;
                    }
                }
            }

            // Only the new face mode clears earlier picks, so its single-select result holds one
            // item; other modes append to what is already selected.
            if (mSelectedImages.size() > 0) { // 非多选模式，新AI入口单选时清除之前选择的图片
                if (mRequestCode == REQUEST_CODE_NEW_AI_FACE) {
                    mSelectedImages.clear();
                }
            }
            mSelectedImages.add(item.copy());
            // Pictures go through the cropper when needCrop says so; videos and pictures without
            // crop settings confirm straight away.
            if (needCrop(item)) {
                startImageCropper(item);
            } else {
                onConfirmButtonClick();
            }
        }

        if (mConfig.getFrom() == ResourceConfig.FROM_MAGIC_DANCE || (!TextUtils.isEmpty(venusSegmentType) && "sky".equals(venusSegmentType))) {
            HashMap<String, String> map = new HashMap<>();

            map.put("key1", venusSegmentType == null ? "" : venusSegmentType);
            /**
             *点击选择照片页面中的图片 上报
             */
            StatReporter.INSTANCE.reportWithParams("13302", "0006", map);
        }
    }

    /**
     * Java's && binds tighter than ||, so this reads: a picture and (auto aspect, or both aspect
     * sides above 0, or both output sides above 0). Example: aspect 1x0 with output 0x0 gives
     * false.
     */
    private boolean needCrop(LocalResource resource) {
        return resource.type == LocalResource.TYPE_PIC && (mConfig.isAutoAspect() || mConfig.getCropAspectX() > 0 && mConfig.getCropAspectY() > 0 || mConfig.getCropOutputX() > 0 && mConfig.getCropOutputY() > 0);
    }

    /**
     * Activated when the count lies in [min, max]. The text is fully opaque once min is reached
     * and faded (alpha 0x3D) before that. The album mask shows only at exactly max. Example: min
     * 1, max 3 gives faded text at 0 picks and the mask at 3.
     */
    private void updateConfirmBtn() {
        mConfirmTv.setActivated(mSelectedImages.size() <= mConfig.getMaxNumber() && mSelectedImages.size() >= mConfig.getMinNumber());
        if (mSelectedImages.size() >= mConfig.getMinNumber()) {
            mConfirmTv.setTextColor(0xFF1C1C1C);
        } else {
            mConfirmTv.setTextColor(0x3D1C1C1C);
        }
        if (mSelectedImages.size() == mConfig.getMaxNumber()) {
            albumMask.setVisibility(View.VISIBLE);
        } else {
            albumMask.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Builds a one-camera InputBean and routes to the record screen once every requested
     * permission is granted. Photo mode asks for camera and storage; video mode also asks for
     * audio. The recording length comes from the crop option for the next slot, else from the
     * target duration rounded to whole thousands, else 10000.
     */
    private void toCamera() {
        // Type is a bit mask, with 1 for photos and 2 for videos, as initViews also uses when it
        // picks the tips text.
        boolean hasVideo = (mConfig.getType() & 2) > 0;

        String orientationFrom = null;
        String effectPath = "NORMAL_EFFECT";
        int maxRecordDuration = 10000;
        InputBean.CameraInfo cameraInfo = new InputBean.CameraInfo();
        cameraInfo.frontCamera = true;
        cameraInfo.switchCamera = true;//是否支持前后镜头切换
        cameraInfo.enableShadow = false;
        cameraInfo.outputWidth = 544;
        cameraInfo.outputHeight = 960;
        cameraInfo.speed = 1F;
        cameraInfo.effectPath = effectPath;
        //录制的视频类型
        if (hasVideo) {
            cameraInfo.outputPath = "temp.mp4";
            orientationFrom = "2";
            List<IMediaPicker.CropOption> result = mConfig.getCropOptions();
            // Uses the crop option at the index of the next pick; with two picks already made,
            // option 2's maxLength is used.
            if (result != null && result.size() > mSelectedImages.size()) {
                cameraInfo.recordDuration = result.get(mSelectedImages.size()).maxLength;
            } else if (mConfig.getTargetDuration() != 0) {
                // Rounds to whole thousands: 15400 gives Math.round(15.4) * 1000 = 15000, and
                // 15500 gives 16000.
                cameraInfo.recordDuration = Math.round(mConfig.getTargetDuration() / 1000f) * 1000;
            } else {
                cameraInfo.recordDuration = maxRecordDuration;
            }
        } else {
            // 录制的图片为输出的图片
            cameraInfo.outputPath = "temp.jpg";
            orientationFrom = "1";
        }

        InputBean inputBean = new InputBean();
        inputBean.type = "open_camera";
        List<InputBean.CameraInfo> cameraInfos = new ArrayList<>();
        cameraInfos.add(cameraInfo);
        inputBean.multiCameraInfo = cameraInfos;

        // 申请拍摄所需的权限
        List<String> perms = new ArrayList<>(Arrays.asList(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        ));
        if (hasVideo) {
            perms.add(Manifest.permission.RECORD_AUDIO);
        }
        // Copies the list into an array for PermissionUtils.permission.
        String[] permissions = new String[perms.size()];
        for (int i = 0; i < perms.size(); i++) {
            permissions[i] = perms.get(i);
        }

        // A final copy so that the anonymous callback can capture it.
        final String sourceFrom = orientationFrom;
        PermissionUtils permissionUtils = PermissionUtils.permission(true, permissions);
        permissionUtils.callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> granted) {
                // Navigates only when every requested permission was granted; a partial grant
                // shows the same denied dialog as onDenied.
                if (granted.size() == perms.size()) {
                    //跳转到录像界面
                    ARouter.getInstance().build("/MaterialCamera/record")
                            .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .withSerializable("input_bean", inputBean)
                            .withString("source_from", sourceFrom)
                            .navigation(getLifecycleActivity(), REQUEST_CODE_TAKEPHOTO);
                } else {
                    new PermissionDeniedDialog(ResourceSelectorFragment.this).show();
                }
            }

            @Override
            public void onDenied(List<String> deniedForever, List<String> denied) {
                new PermissionDeniedDialog(ResourceSelectorFragment.this).show();
            }
        });
        permissionUtils.request();
        if (mConfig.getFrom() == ResourceConfig.FROM_MAGIC_DANCE || (!TextUtils.isEmpty(venusSegmentType) && "sky".equals(venusSegmentType))) {
            HashMap<String, String> statisticMap = new HashMap<>();
            statisticMap.put("key1", !TextUtils.isEmpty(venusSegmentType) ? venusSegmentType : "");
            /**
             * 选图拍摄的数据上报
             */
            StatReporter.INSTANCE.reportWithParams("13302", "0003", statisticMap);
        }
    }

    /**
     * 拍照无权限
     */
    private void showDeniedToast() {
        boolean isCameraPermissionGranted = PermissionUtils.isGranted(Manifest.permission.CAMERA);
        boolean isAudioPermissionGranted = PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO);
        boolean isWritePermissionGranted = PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean isReadPermissionGranted = PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
        String msg = "without permission [";
        if (!isCameraPermissionGranted) {
            msg += "camera ";
        }
        if (!isAudioPermissionGranted) {
            msg += "audio ";
        }
        if (!isWritePermissionGranted) {
            msg += "write ";
        }
        if (!isReadPermissionGranted) {
            msg += "read ";
        }
        ToastUtil.show(msg + "], camera is not work!");
    }

    private void updateSuccessorImageItem() {
        for (ImageItem imageItem : mImageItems) {
            if (imageItem.resource == null) {
                succssorImageItem = imageItem;
                succssorImageItem.selected = true;
                return;
            }
        }
    }

    /**
     * Horizontal strip bound to mImageItems. It is set up only in multi-select, so
     * mChooseListAdapter stays null otherwise, which onResourceItemClick checks for.
     */
    private void initMultiView() {
        mChooseListAdapter = new ChooseListAdapter();
        mMultiListViewTv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mMultiListViewTv.setAdapter(mChooseListAdapter);
    }

    /**
     * Finds views, builds both adapters and the image loader, copies preselected resources into
     * mSelectedImages and sets visibility per mode. It throws when the configured image loader
     * cannot be created. It needs mConfig, mRequestCode and venusSegmentType, which onViewCreated
     * sets before calling it.
     */
    private void initViews(View view) {
        gpAdContainerFl = view.findViewById(R.id.gp_ad_fl);
        mTitleTv = view.findViewById(R.id.title_tv);
        mCurrFolderTv = view.findViewById(R.id.curr_folder_tv);
        mDescForSkyTopTipTv = view.findViewById(R.id.tv_desc_for_sky);
        mFolderTriangleView = view.findViewById(R.id.triangle);
        mFolderBgView = view.findViewById(R.id.folder_bg_view);
        mFolderLayout = view.findViewById(R.id.folder_layout);
        mLoadingPb = view.findViewById(R.id.loading_pb);
        mFolderRv = view.findViewById(R.id.folder_recycler_view);
        mBtnOnLine = view.findViewById(R.id.btn_Online);
        mSelectFolderLayout = view.findViewById(R.id.select_folder_layout);
        mSelectFaceTitleLayout = view.findViewById(R.id.face_select_title_layout);
        mSubTitleTextview = view.findViewById(R.id.sub_title_tv);
        mMultiLayout = view.findViewById(R.id.bottom_layout_multi_image_layout);
        mMultiTipsTv = view.findViewById(R.id.choose_tips);
        mMultiListViewTv = view.findViewById(R.id.choose_gridview);
        mConfirmTv = view.findViewById(R.id.confirm_tv);
        mResourceRv = view.findViewById(R.id.res_recycler_iew);
        albumMask = view.findViewById(R.id.album_mask);

        // 添加一个向导提示图片
        if (mConfig.getFixedNumber()) {
            mMultiListViewTv.setVisibility(View.VISIBLE);
        } else {
            String url = mConfig.getPhotoTipsUrl();
            if (URLUtil.isNetworkUrl(url)) {
                View root = view.findViewById(R.id.photo_tips_layout);
                ImageView ivPhotoTips = view.findViewById(R.id.photo_tips_iv);
                View ivClose = view.findViewById(R.id.photo_tips_close_iv);
                root.setVisibility(View.VISIBLE);
                ivClose.setOnClickListener(v -> root.setVisibility(View.GONE));
                Glide.with(this)
                        .load(Uri.parse(url))
                        .into(ivPhotoTips);
            }
        }

        ImageLoader imageLoader = ImageLoaderFactory.create(mConfig.getImageLoader());
        if (imageLoader == null) {
            throw new RuntimeException("Unable to instantiate ImageLoader " + mConfig.getImageLoader() + ": make sure class name exists, is public, and has an empty constructor that is public");
        }

        mSelectableFilters = mConfig.getSelectableFilters();

        mResourceAdapter = new ResourceAdapter(view.getContext(), imageLoader, mConfig.getSelectedList(), mSelectableFilters, mConfig.isMultiSelect());
        // Preselected items count as selected before the first updateConfirmBtn, so the button
        // state already reflects them.
        if (mConfig.getSelectedList() != null) {
            mSelectedImages.addAll(mConfig.getSelectedList());
        }
        updateConfirmBtn();
        mResourceAdapter.attachRecyclerView(mResourceRv);
        mResourceRv.setLayoutManager(new GridLayoutManager(view.getContext(), mConfig.getSpanCount()));
        GridItemDecoration itemDecoration = new GridItemDecoration(DimenUtil.dp2px(2f), 0);
        itemDecoration.setShowTopBottomEdge(false);
        itemDecoration.setShowLeftRightEdge(false);
        mResourceRv.addItemDecoration(itemDecoration);

        mResourceRv.setAdapter(mResourceAdapter);
        mMultiLayout.setClickable(true);
        if (mConfig.isMultiSelect()) {
            mBtnOnLine.setVisibility(View.GONE);
            initData();
            mMultiLayout.setVisibility(View.VISIBLE);
            // Count text: fixed configs show the max alone, such as "3"; others show "min-max",
            // such as "1-9".
            String r;
            if (mConfig.getFixedNumber()) {
                r = mConfig.getMaxNumber() + "";
            } else {
                r = mConfig.getMinNumber() + "-" + mConfig.getMaxNumber();
            }

            String tips = "";
            // The type bits choose the wording: both bits give the mixed tip, a single bit gives
            // the photo or video tip, and no bit leaves the tip empty.
            if ((mConfig.getType() & 1) > 0 && (mConfig.getType() & 2) > 0) {
                tips = String.format(Locale.US, getString(R.string.select_multi_resource_tips), r);
            } else if ((mConfig.getType() & 1) > 0) {
                tips = String.format(Locale.US, getString(R.string.select_multi_photo_tips), r);
            } else if ((mConfig.getType() & 2) > 0) {
                tips = String.format(Locale.US, getString(R.string.select_multi_video_tips), r);
            }
            mMultiTipsTv.setText(tips);
            initMultiView();
        }
        // Per-mode chrome. Crop and web-view modes lose only the online button. The old face mode
        // also hides the folder arrow and makes the folder title unclickable. The new face mode
        // hides the folder title and shows the face title instead.
        if (mRequestCode == REQUEST_CODE_CROP || mRequestCode == REQUEST_CODE_WEB_VIEW_SELECT_PICTURE) {
            mBtnOnLine.setVisibility(View.GONE);
        } else if (mRequestCode == REQUSEST_CODE_AI_FACE) {
            mBtnOnLine.setVisibility(View.GONE);
            mFolderTriangleView.setVisibility(View.GONE);
            mSelectFolderLayout.setClickable(false);
        } else if (mRequestCode == REQUEST_CODE_NEW_AI_FACE) {
            mBtnOnLine.setVisibility(View.GONE);
            mFolderTriangleView.setVisibility(View.GONE);
            mSelectFolderLayout.setVisibility(View.GONE);
            mSelectFaceTitleLayout.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(venusSegmentType) && "sky".equals(venusSegmentType)) {
            mDescForSkyTopTipTv.setVisibility(View.VISIBLE);
        } else {
            mDescForSkyTopTipTv.setVisibility(View.GONE);
        }
        mFolderAdapter = new ResourceFolderAdapter(view.getContext(), imageLoader);
        mFolderRv.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        final DividerItemDecoration divider = new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL);
        Drawable dividerDrawable = ContextCompat.getDrawable(view.getContext(), R.drawable.mp_folder_item_divider);
        if (dividerDrawable != null) {
            // Sizes the divider to the screen width and 1 pixel high.
            dividerDrawable.setBounds(0, 0, getResources().getDisplayMetrics().widthPixels, 1);
            divider.setDrawable(dividerDrawable);
        }
        mFolderRv.addItemDecoration(divider);
        mFolderRv.setAdapter(mFolderAdapter);

        // Posted so that the bottom layout has been measured; when it is visible, its height pads
        // the grid bottom so the last row is not hidden behind it.
        mMultiLayout.post(new Runnable() {
            @Override
            public void run() {
                final int v = mMultiLayout.getHeight();
                if (mMultiLayout.getVisibility() == View.VISIBLE) {
                    mResourceRv.setPadding(0, 0, 0, v);
                }
                mHideAnimator = ObjectAnimator.ofFloat(mMultiLayout, "translationY", 0, v);
                mHideAnimator.setDuration(300);
                mHideAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mResourceRv.setPadding(0, 0, 0, 0);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                mShowAnimator = ObjectAnimator.ofFloat(mMultiLayout, "translationY", v, 0);
                mShowAnimator.setDuration(300);
                mShowAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mMultiLayout.setVisibility(View.VISIBLE);
                        mResourceRv.setPadding(0, 0, 0, v);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

            }
        });

        mNoPhotoLayout = view.findViewById(R.id.no_photo_layout);

    }

    /**
     * Crops a single pick with the config options. The aspect pair applies only when auto aspect
     * is off and both sides are positive; the output size always applies. The temp file is created
     * for the chosen output format, and onActivityResult reads it later. Face modes throttle with
     * isFastClick and pass an extra true flag; the old face mode also reports a stat.
     */
    private void startImageCropper(@NonNull String imagePath) {
        ResourceImageCropActivity.CropOption option = new ResourceImageCropActivity.CropOption();
        if (!mConfig.isAutoAspect() && mConfig.getCropAspectX() > 0 && mConfig.getCropAspectY() > 0) {
            option.aspectX = mConfig.getCropAspectX();
            option.aspectY = mConfig.getCropAspectY();
        }
        option.outputX = mConfig.getCropOutputX();
        option.outputY = mConfig.getCropOutputY();
        option.outputFormat = ResourceSelectorUtils.getOutputFormat(mConfig.getCropOutputFormat());
        mCropTmpFile = ResourceSelectorUtils.createTempFile(mTitleTv.getContext(), option.outputFormat);
        if (mRequestCode == REQUSEST_CODE_AI_FACE) {
            if (ClickUtils.isFastClick(1000))
                return;
            ResourceImageCropActivity.start(this, Uri.fromFile(new File(imagePath)), Uri.fromFile(mCropTmpFile), option, REQUEST_CODE_CROP_IMAGE, true);
            StatReporter.INSTANCE.report("13203", "0006");
        } else if (mRequestCode == REQUEST_CODE_NEW_AI_FACE) {
            if (ClickUtils.isFastClick(1000))
                return;
            ResourceImageCropActivity.start(this, Uri.fromFile(new File(imagePath)), Uri.fromFile(mCropTmpFile), option, REQUEST_CODE_CROP_IMAGE, true);
        } else {
            ResourceImageCropActivity.start(this, Uri.fromFile(new File(imagePath)), Uri.fromFile(mCropTmpFile), option, REQUEST_CODE_CROP_IMAGE);
        }
    }

    private void startImageCropper(@NonNull LocalResource localResource) {
        startImageCropper(localResource.path);
    }

    /**
     * Runtime permissions exist only from M onward; the answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Only READ_EXTERNAL_STORAGE gates loading; camera, audio and write access are requested
     * separately in toCamera.
     */
    private boolean isStoragePermissionGranted() {
        return PermissionChecker.checkSelfPermission(AppContextHolder.getInstance().getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED;
    }

    /**
     * Subscribes to the Sly bus here and unsubscribes in onDestroyView, so update events are
     * routed only while the view exists.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Sly.Companion.subscribe(this);
        return inflater.inflate(R.layout.rs_fragment_selector, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();

        // A missing config shows a toast and returns before any view setup, which leaves the view
        // fields null.
        mConfig = (ResourceConfig) (bundle == null ? null : bundle.getSerializable(KEY_CONFIG));
        if (mConfig == null) {
            ToastUtil.showWithDuration("ResourceConfig " + getString(R.string.rs_select_param_error), 0);
            return;
        }
        // venusSegmentType and mRequestCode must be set before initViews and initListeners,
        // because both branch on them.
        venusSegmentType = mConfig.getVenusSegmentType();
        mRequestCode = bundle == null ? 0 : bundle.getInt(KEY_REQUESTCODE);
        mLoadDataDelay = bundle == null ? -1 : bundle.getLong(LOAD_DATA_DELAY);
        initViews(view);
        setGpAdView();
        initListeners(view);

        if (mRequestCode == REQUSEST_CODE_AI_FACE || (!TextUtils.isEmpty(venusSegmentType) && "sky".equals(venusSegmentType))) {
            StatReporter.INSTANCE.report("13203", "0005");
        }
        if (mConfig.getFrom() == ResourceConfig.FROM_MAGIC_DANCE || (!TextUtils.isEmpty(venusSegmentType) && "sky".equals(venusSegmentType))) {
            HashMap<String, String> statisticMap = new HashMap<>();
            statisticMap.put("key1", venusSegmentType == null ? "" : venusSegmentType); //进入选图页面，上报
            StatReporter.INSTANCE.reportWithParams("13302", "0002", statisticMap);
        }
    }

    /**
     * Shows a banner only when a billing service is present and reports no purchase. A null or
     * empty result at any later step (ad ids, the media-picker ad id, the ad service, the ad view)
     * skips the ad quietly. The view spans the screen width and is 60 dp high (48 + 12).
     */
    private void setGpAdView() {
        IBillingService billingService = (IBillingProxyService) Axis.Companion.getService(IBillingProxyService.class);

        if (billingService != null && !billingService.isPurchased()) {
            GpAdIds gpAdIds = GpAdIdsProvider.getAdIds();
            if (gpAdIds == null) {
                return;
            }
            String adId = gpAdIds.getMediaPickerAdId();
            if (TextUtils.isEmpty(adId)) {
                return;
            }

            TopOnAdService topOnAdService = Axis.Companion.getService(TopOnAdService.class);
            if (topOnAdService == null) {
                return;
            }
            gpAdLoader = topOnAdService.createBannerAdLoader();
            View adView = gpAdLoader.createAdView(requireActivity(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (adView == null) {
                return;
            }
            adView.setLayoutParams(new FrameLayout.LayoutParams(DimenUtil.getScreenWidth(), DimenUtil.dp2px(48 + 12)));
            // Clears the container first so that a repeated call does not stack banners.
            gpAdContainerFl.removeAllViews();
            gpAdContainerFl.addView(adView);

            Logger.info(TAG, "image pick ad id: " + adId);
            gpAdLoader.loadAd(adId);
        }
    }

    /**
     * Creates the presenter after onViewCreated has read mConfig. It loads now when storage can be
     * read (or below M), after mLoadDataDelay when that is positive, and otherwise asks for
     * permission; a grant then loads from onRequestPermissionsResult.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mPresenter = new ResourcePresenter(getContext(), getLoaderManager(),
                ResourceSelectorUtils.getLoadType(mConfig.getType()), mConfig.getDisplayFilters());
        mPresenter.attachView(this);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isStoragePermissionGranted()) {
            if (mLoadDataDelay <= 0) {
                loadData();
            } else {
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, mLoadDataDelay);
            }
        } else {
            requestStoragePermission();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes by request code: this fragment's crop codes only with RESULT_OK, 102 from the
        // online picker, and REQUEST_CODE_TAKEPHOTO from the camera.
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQUEST_CODE_CROP_IMAGE
                || requestCode == REQUEST_CODE_CROP_VIDEO) && resultCode == Activity.RESULT_OK) {
            // A missing output file ends handling without a result or any slot change.
            if (!FileUtil.exists(mCropTmpFile.getAbsolutePath())) {
                return;
            }
            // The old face mode and the web-view mode return the single cropped file as the
            // result. If the config needs a face, the face service must first report RIGHT;
            // otherwise the posture is shown and the user stays on the page.
            if (mRequestCode == REQUSEST_CODE_AI_FACE || mRequestCode == REQUEST_CODE_WEB_VIEW_SELECT_PICTURE) {
                if (mConfig.getNeedFace()) {
                    IFaceService service = Axis.Companion.getService(IFaceService.class);
                    if (service == null) {
                        return;
                    }
                    IFaceService.FacePosture posture = service.faceIsHighQuality(mCropTmpFile.getAbsolutePath());
                    if (posture != IFaceService.FacePosture.RIGHT) {
                        service.faceToast(posture);
                        return;
                    }
                }
                ArrayList<LocalResource> result = new ArrayList<>();
                result.add(LocalResource.createImageTypeLocalResource(mCropTmpFile));
                returnResult(result);
            } else if (mRequestCode == REQUEST_CODE_NEW_AI_FACE) {
                ArrayList<LocalResource> imageItems = new ArrayList<>();
                imageItems.add(LocalResource.createImageTypeLocalResource(mCropTmpFile));
                if (mSelectFaceImgCallback != null) {
                    mSelectFaceImgCallback.onSelected(imageItems);
                }
            } else {
                // Other modes treat this as a strip recrop: the slot resource's path becomes the
                // crop output and the strip redraws.
                if (cropingImage != null) {
                    cropingImage.path = mCropTmpFile.getAbsolutePath();
                }
                if (mChooseListAdapter != null) {
                    mChooseListAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 102) {
            // Online picks bypass returnResult: the picker's data becomes the host's result
            // unchanged.
            Activity activity = getLifecycleActivity();
            if (activity != null && data != null) {
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        } else if (requestCode == REQUEST_CODE_TAKEPHOTO) {
            if (data == null) return;
            EffectRecordData effectRecordData = (EffectRecordData) data.getExtras().getSerializable("recode_data");
            if (effectRecordData.getVideoList() == null || effectRecordData.getVideoList().size() == 0) {
                Logger.error(TAG, "EffectRecordActivity没有拍摄文件路径");
                ToastUtil.showResource(R.string.file_loader_url_error);
                return;
            }
            // The first recorded file is written into grid item 0, which is then picked like a tap
            // on that item.
            String path = effectRecordData.getVideoList().get(0);
            final LocalResource localResource = mResourceAdapter.getItem(0);
            if (localResource != null) {
                localResource.path = path;
                onResourceItemClick(localResource, 0, "");
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Asks again for storage each time the hidden fragment is shown without it; this matters
        // for the hide path that the new face mode uses.
        if (!hidden) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isStoragePermissionGranted()) {
                requestStoragePermission();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the presenter, disposes any running image transform so that its callbacks no
        // longer run, and destroys the banner.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter.release();
            mPresenter = null;
        }

        if (mTransformDisposable != null) {
            mTransformDisposable.dispose();
        }

        if (gpAdLoader != null) {
            gpAdLoader.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Sly.Companion.unSubscribe(this);
    }

    private void onFolderSelected(String folderName, List<LocalResource> resourceList) {
        // Face modes always title the grid with the face album name and leave out the camera tile;
        // other modes show the folder name, or an empty title for null.
        if (mRequestCode == REQUSEST_CODE_AI_FACE || mRequestCode == REQUEST_CODE_NEW_AI_FACE) {
            mCurrFolderTv.setText(R.string.ai_face_album_name);
            mResourceAdapter.setDataExcludeCamera(resourceList);
        } else {
            mCurrFolderTv.setText(folderName == null ? "" : folderName);
            mResourceAdapter.setData(resourceList);
        }
    }

    private boolean isFolderLayoutShowing() {
        return mFolderLayout.getVisibility() == View.VISIBLE;
    }

    private void showFolderLayout() {
        // Made visible before the enter animations start so that they are drawn; the arrow flips
        // 180 degrees and hideFolderLayout sets it back to 0.
        mFolderLayout.setVisibility(View.VISIBLE);
        Animation alphaAnim = AnimationUtils.loadAnimation(getLifecycleActivity(), R.anim.rs_alpha_in);
        mFolderBgView.startAnimation(alphaAnim);
        Animation inAnim = AnimationUtils.loadAnimation(getLifecycleActivity(), R.anim.rs_slide_in_from_top);
        mFolderRv.startAnimation(inAnim);
        mFolderTriangleView.setRotation(180);
    }

    private void hideFolderLayout() {
        // The same listener is attached to both exit animations, so the panel goes GONE when
        // either one ends. Until then it stays VISIBLE, and isFolderLayoutShowing keeps returning
        // true.
        Animation.AnimationListener out = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mFolderLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };

        Animation alphaAnim = AnimationUtils.loadAnimation(getLifecycleActivity(), R.anim.rs_alpha_out);
        alphaAnim.setAnimationListener(out);
        mFolderBgView.startAnimation(alphaAnim);
        Animation outAnim = AnimationUtils.loadAnimation(getLifecycleActivity(), R.anim.rs_slide_out_to_top);
        outAnim.setAnimationListener(out);
        mFolderRv.startAnimation(outAnim);
        mFolderTriangleView.setRotation(0);
    }

    /**
     * 页面重新可见时刷新数据
     */
    public void onRestart() {
        // Called by the host when the page comes back. When storage can be read it refreshes the
        // grid and reloads the folders; without that permission the new face mode hides itself and
        // other modes do nothing.
        Logger.info(TAG, "onRestart");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isStoragePermissionGranted()) {
            if (mResourceAdapter != null) {
                mResourceAdapter.onRestart();
            }
            if (mPresenter != null) {
                mPresenter.reload();
            }
        } else {
            if (mRequestCode == REQUEST_CODE_NEW_AI_FACE) {
                hideFragmentForAiFace();
            }
        }
    }

    public void gotoSelfDetailPage() {
        // Opens this app's system details page so the user can grant storage access; a failure to
        // start it is only printed.
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNeedPermissionDialog() {
        // Shown when storage access was refused; its single button leads to the settings page.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setMessage(R.string.rs_no_permission_to_access_external_storage)
                .setPositiveButton(R.string.rs_go_and_set, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gotoSelfDetailPage();
                    }
                });
        builder.show();
    }

    private void showToast(String text) {
        if (getLifecycleActivity() == null) {
            return;
        }
        ToastUtil.show(text);
    }

    private FragmentActivity getLifecycleActivity() {
        // getActivity() returns null once the fragment is detached, which is why callers check it
        // before setting results or finishing.
        return getActivity();
    }

    public void registerCallback(SelectFaceCallback callback) {
        // Must be registered before picks are expected in REQUEST_CODE_NEW_AI_FACE mode; without a
        // callback, confirmed picks in that mode go nowhere.
        mSelectFaceImgCallback = callback;
    }

    public void unRegisterCallback() {
        mSelectFaceImgCallback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes resume and pause on to the banner when one exists.
        if (gpAdLoader != null) {
            gpAdLoader.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (gpAdLoader != null) {
            gpAdLoader.pause();
        }
    }

    @MessageBinding
    public void onReourceSelectorUpdateItemEvent(ResourceSelectorUpdateItemEvent event) {
        // Called by the generated binder for each ResourceSelectorUpdateItemEvent; it redraws only
        // the grid item at the event's position.
        if (event == null) return;
        mResourceAdapter.notifyItemChanged(event.getPosition());
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Matches a lone READ_EXTERNAL_STORAGE entry whatever the request code: a grant loads the
        // data and a refusal opens the settings dialog.
        if (permissions.length == 1 && permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (isStoragePermissionGranted()) {
                loadData();
            } else {
                showNeedPermissionDialog();
            }
        }
    }

    private void loadData() {
        // Does nothing before onActivityCreated creates the presenter or after onDestroy clears
        // it.
        if (mPresenter != null) {
            mPresenter.loadData();
        }
    }


    @Override
    public void showData(List<LocalResourceFolder> folders) {
        // Presenter callback with the loaded folders. It keeps the folder already chosen in the
        // folder adapter, or else takes the first one. An empty folder or an empty list shows the
        // no-photo view in the new face mode. The callback's onDataLoaded fires after every load.
        LocalResourceFolder selectedFolder = mFolderAdapter.getSelectedFolder();
        if (selectedFolder == null) {
            selectedFolder = (folders != null && folders.size() > 0) ? folders.get(0) : selectedFolder;
        }
        if (selectedFolder != null) {
            onFolderSelected(selectedFolder.getName(), selectedFolder.getResourceList());
            if (selectedFolder.getResourceList().size() == 0) {
                if (mRequestCode == REQUEST_CODE_NEW_AI_FACE) {
                    updateNoPhotoView();
                }
            }
        } else {
            if (mRequestCode == REQUEST_CODE_NEW_AI_FACE) {
                updateNoPhotoView();
            }
            onFolderSelected("", new ArrayList<LocalResource>());
        }
        mFolderAdapter.setData(folders, selectedFolder);
        if (mSelectFaceImgCallback != null) {
            mSelectFaceImgCallback.onDataLoaded();
        }
    }

    private void updateNoPhotoView() {
        mNoPhotoLayout.setVisibility(View.VISIBLE);
        mNoPhotoLayout.invalidate();
    }

    /**
     * Finishes the host with the list under "select_result". Picture paths go to IMediaTransform
     * first; when it needs to transform them, a loading dialog shows and each progress event
     * rewrites one picture's path before the finish. Videos are never sent.
     */
    private void returnResult(final @NonNull ArrayList<LocalResource> results) {
        ArrayList<String> paths = new ArrayList<>();
        for (LocalResource localResource : results) {
            if (localResource.type == LocalResource.TYPE_PIC) {
                paths.add(localResource.path);
                Logger.infoFormat(TAG, "return result path %s", localResource.path);
            }
        }

        IMediaTransform service = Axis.Companion.getService(IMediaTransform.class);
        if (service != null && service.isNeedTransform(paths)) {
            final VeLoadingDialog dialog = new VeLoadingDialog();
            dialog.show(this, "transform image dialog");
            mTransformDisposable = service.startTransform(paths).subscribe(new Consumer<IMediaTransform.TransformProgress>() {
                @Override
                public void accept(IMediaTransform.TransformProgress result) throws Exception {
                    // Progress counts pictures only and starts at 1. Progress 2 rewrites the
                    // second picture and skips any videos in between; for [pic, video, pic] it
                    // updates the third entry.
                    int index = 0;
                    for (LocalResource localResource : results) {
                        if (localResource.type != LocalResource.TYPE_PIC) {
                            continue;
                        }
                        if (index == result.getProgress() - 1) {
                            localResource.path = result.getPath();
                            break;
                        }
                        index++;
                    }
                    Logger.debug(TAG, "progress = " + result.getProgress() + ", total = " + result.getTotal() + ", path = " + result.getPath());
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // On error the dialog closes, but no result is set and the activity stays
                    // open.
                    throwable.printStackTrace();
                    dialog.hide();
                }
            }, new Action() {
                @Override
                public void run() throws Exception {
                    // Completion closes the dialog and finishes the host with the paths rewritten
                    // so far.
                    dialog.hide();
                    Logger.debug(TAG, "finish");
                    Activity activity = getLifecycleActivity();
                    if (activity != null) {
                        Intent data = new Intent();
                        data.putExtra("select_result", results);
                        activity.setResult(Activity.RESULT_OK, data);
                        activity.finish();
                    }
                }
            });
            return;
        } else {
            Activity activity = getLifecycleActivity();
            if (activity != null) {
                Intent data = new Intent();
                data.putExtra("select_result", results);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        }

    }

    @Override
    public boolean isDestroy() {
        return isDetached();
    }

    @Override
    public void showLoadingView() {
        mLoadingPb.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        mLoadingPb.setVisibility(View.GONE);
    }

    /**
     * Accepts a video only if its info can be read, its video codec starts with h264 or mpeg, its
     * audio is absent or contains aac or mp3, neither side exceeds 3000 and its duration is at
     * most 3600. Gallery paths outside scoped storage are first transcoded into a timestamped temp
     * .mp4, and the resource is pointed at that file; a failed transcode rejects the video.
     */
    private boolean videoCodecSupport(LocalResource localResource) {
        if (GallerySaveUtils.isGalleryPath(localResource.path)) {
            if (!GallerySaveUtils.isScopedStorage()) {
                String reTransMp4 = AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.TEMP).getAbsolutePath() + File.separator + System.currentTimeMillis() + ".mp4";
                if (VideoTranscoder.transcode(Uri.parse(localResource.path), reTransMp4)) {
                    //更新为重新转码后的路径
                    localResource.path = reTransMp4;
                } else {
                    return false;
                }
            }
        }

        VideoMediaInfo localVideoInfo = VideoInfoReader.read(localResource.path, false);
        if (localVideoInfo == null) {
            return false;
        }
        String videoCodec = localVideoInfo.videoCodec;
        String audioCodec = localVideoInfo.audioCodec;
        if (TextUtils.isEmpty(videoCodec)) {
            return false;
        }

        // Example: 3840x2160 fails on width, while 1920x1080 passes.
        if (localVideoInfo.width > 3000 || localVideoInfo.height > 3000) {
            return false;
        }

        if (localVideoInfo.duration > 60 * 60) {
            return false;
        }

        //支持h264或mpeg的视频编码，音频编码为空、aac或mp3
        if ((videoCodec.startsWith("h264") || videoCodec.startsWith("mpeg"))
                && (audioCodec == null || audioCodec.contains("aac") || audioCodec.contains("mp3"))) {
            // The video codec is matched by prefix and the audio codec by substring: video "h264"
            // with audio "mp4a aac" passes, while "hevc" video or "opus" audio falls through to
            // false.
            return true;
        }

        return false;
    }


    /**
     * Renders mImageItems as numbered slots. Filled slots show a Glide thumbnail and a delete
     * button, empty ones a placeholder, and the successor slot gets the selected state and a dark
     * number.
     */
    public class ChooseListAdapter extends RecyclerView.Adapter<ChooseViewHolder> {

        @NonNull
        @Override
        public ChooseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getLifecycleActivity()).inflate(R.layout.rs_item_multi_image, parent, false);
            return new ChooseViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final ChooseViewHolder holder, final int position) {
            // The tap reads the position stored at bind time, while the delete button reads the
            // holder's current layout position.
            holder.itemContainer.setTag(position);
            holder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int itemPosition = (int) v.getTag();
                    onChoosedItemClick(itemPosition);
                }
            });
            holder.deleteView.setTag(position);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeItem(holder.getLayoutPosition());
                }
            });
            boolean selected = mImageItems.get(position).selected;
            holder.itemContainer.setSelected(selected);
            holder.orderTv.setSelected(selected);
            if (mImageItems.get(position).resource != null) {
                holder.placeholder.setVisibility(View.INVISIBLE);
                holder.deleteView.setVisibility(View.VISIBLE);
                Glide.with(holder.image).load(mImageItems.get(position).resource.path).centerCrop().into(holder.image);
            } else {
                holder.placeholder.setVisibility(View.VISIBLE);
                holder.deleteView.setVisibility(View.INVISIBLE);
                holder.image.setImageDrawable(null);
            }
            holder.orderTv.setTextColor(selected ? Color.parseColor("#1C1C1C") : Color.WHITE);
            holder.orderTv.setText(String.valueOf(position + 1));
        }

        @Override
        public int getItemCount() {
            return mImageItems.size();
        }

        public ImageItem getImageItem(int position) {
            return mImageItems.get(position);
        }

        /**
         * Empties a slot without shrinking the list. The resource leaves mSelectedImages, the slot
         * is cleared, all marks are reset, and the first empty slot becomes the successor.
         * Example: removing slot 2 from [A, B, C] gives [A, empty*, C].
         */
        public void removeItem(int position) {
            ImageItem imageItem = mImageItems.get(position);
            mSelectedImages.remove(imageItem.resource);
            imageItem.resource = null;
            for (ImageItem i : mImageItems) {
                i.selected = false;
            }
            updateSuccessorImageItem();
            updateConfirmBtn();
            mChooseListAdapter.notifyDataSetChanged();
            if (mConfig.isMultiSelect() && mSelectedImages.isEmpty()) {

            }
        }
    }

    public class ImageItem {//下方图片预览列表中的对象
        public LocalResource resource; // 图片资源，null的时候表示该占位布局尚未放元素
        public boolean selected; // 是否表示当前选中的占位布局
    }

    public class ChooseViewHolder extends RecyclerView.ViewHolder {

        public XuanCornerImageView image;
        public View itemContainer;
        public TextView orderTv;
        public View placeholder;
        public View deleteView;

        /**
         * Looks up the slot views from rs_item_multi_image once per holder, so binding does not
         * search the view tree again.
         */
        public ChooseViewHolder(View itemView) {
            super(itemView);
            image = (XuanCornerImageView) itemView.findViewById(R.id.img);
            itemContainer = itemView.findViewById(R.id.item_container);
            orderTv = (TextView) itemView.findViewById(R.id.order);
            placeholder = itemView.findViewById(R.id.placeholder);
            deleteView = itemView.findViewById(R.id.del);
        }
    }

}
