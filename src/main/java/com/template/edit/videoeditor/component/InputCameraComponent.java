/*
 * Camera input component of the editor form: it inflates a record button and a horizontal effect
 * carousel, requests camera, audio and storage permissions, and binds both views to the
 * activity-scoped EffectRecordModel once a fragment is set. setFragment is the wiring hub,
 * building the adapter, snap helper, scroll listener and the observers for record state, progress
 * and item list, each of which reads this component's public fields back. initViews must run
 * before setFragment, because the button and carousel fields are only assigned there. A picked
 * video path comes back through onActivityResult.
 */
package com.template.edit.videoeditor.component;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearSnapHelper;

import base.common.log.util.Logger;

import com.template.edit.R;
import com.template.edit.videoeditor.base.mvp.BaseActivity;
import com.template.edit.videoeditor.component.camera.CenterLayoutManager;
import com.template.edit.videoeditor.component.camera.FastFlingRecyclerView;
import com.template.edit.videoeditor.component.camera.MaterialEffectAdapter;
import com.template.edit.videoeditor.component.camera.MaterialItemDecoration;
import com.template.edit.videoeditor.component.camera.MaterialItemInfo;
import com.template.edit.videoeditor.pojo.InputBean;
import com.template.edit.videoeditor.record.EffectRecordModel;
import com.template.edit.videoeditor.record.ui.CameraComponetButton;
import com.template.edit.videoeditor.record.ui.EffectRecordButton;
import com.template.util.DensityUtils;

import java.util.List;

public final class InputCameraComponent extends com.template.edit.videoeditor.component.InputVideoExComponent {
    /**
     * These fields are public because the separate listener and observer classes read them through
     * their component reference; they stay null until initViews and setFragment assign them.
     */
    public com.template.edit.videoeditor.component.camera.FastFlingRecyclerView effectRecyclerView;
    public com.template.edit.videoeditor.component.camera.MaterialEffectAdapter effectAdapter;
    public com.template.edit.videoeditor.record.EffectRecordModel model;
    public com.template.edit.videoeditor.record.ui.CameraComponetButton mEffectRecordButton;
    private static final java.lang.String TAG = "InputCameraComponent";

    static {
        new Companion();
    }
    
    public InputCameraComponent(@org.jetbrains.annotations.NotNull()
    android.content.Context context, @org.jetbrains.annotations.NotNull()
    android.view.ViewGroup container, int posInFormList) {
        super(context, container, posInFormList);
    }
    
    /**
     * Does nothing when the fragment is missing or its activity is not a BaseActivity; otherwise
     * the result arrives in PermissionRequestCallback.
     */
    public final void permissionRequest() {
        Fragment fragment = getFragment();
        FragmentActivity activity = fragment != null ? fragment.getActivity() : null;
        BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
        if (baseActivity != null) {
            baseActivity.requestPermission(new PermissionRequestCallback(this), "android.permission.CAMERA",
                    "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE");
        }
    }
    
    @java.lang.Override()
    public void initListener(@org.jetbrains.annotations.NotNull()
    android.content.Context context) {
    }
    
    @java.lang.Override()
    public void initViews(@org.jetbrains.annotations.NotNull()
    android.content.Context context, @org.jetbrains.annotations.NotNull()
    android.view.ViewGroup container) {
        // Inflated with attachToRoot false, so the view is not yet inside container when this
        // returns.
        rootView = LayoutInflater.from(context).inflate(R.layout.ve_layout_camera, container, false);
        mEffectRecordButton = (CameraComponetButton) rootView.findViewById(R.id.camera_record_button);
        effectRecyclerView = (FastFlingRecyclerView) rootView.findViewById(R.id.camera_record_recyclerview);
    }
    
    @java.lang.Override()
    public void initData(@org.jetbrains.annotations.NotNull()
    com.template.edit.videoeditor.pojo.InputBean bean) {
        // Each camera entry that takes video sets the button's maximum, so with several such
        // entries the last one wins; a null list leaves the maximum untouched.
        Iterable<InputBean.CameraInfo> multiCameraInfo = bean.multiCameraInfo;
        if (multiCameraInfo != null) {
            for (InputBean.CameraInfo info : multiCameraInfo) {
                if (info.isTakeVideo()) {
                    EffectRecordButton button = mEffectRecordButton;
                    if (button != null) {
                        button.setMax(info.recordDuration);
                    }
                }
            }
        }
        // selectData is cast to String, so any other non-null type throws ClassCastException.
        if (getInputBean().selectData != null) {
            selectPath = (String) getInputBean().selectData;
        }
    }
    
    @java.lang.Override()
    public void onDestory() {
        super.onDestory();
        // The adapter is released only if setFragment got far enough to create it.
        MaterialEffectAdapter adapter = effectAdapter;
        if (adapter != null) {
            adapter.release();
        }
    }
    
    @java.lang.Override()
    public void setFragment(@org.jetbrains.annotations.NotNull()
    androidx.fragment.app.Fragment fragment) {
        super.setFragment(fragment);
        // Permissions are requested even when the activity is null, before the early return below.
        Logger.d(TAG, "set camera Fragment, activity is null = " + (fragment.getActivity() == null));
        permissionRequest();
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        // The model is scoped to the activity, so every component and fragment in that activity
        // shares one record state, progress and item list.
        model = ViewModelProviders.of(activity).get(EffectRecordModel.class);
        if (model != null) {
            LiveData itemInfoData = model.getMaterialItemInfoList();
            if (itemInfoData != null) {
                // This observer uses the fragment as lifecycle owner, unlike the later ones that
                // use the activity. The inner ring is drawn only when the list has at most one
                // item, with null counting as 0, and camera-component mode is its opposite. For
                // example, with 3 items drawInner is false and setCameraComponent gets true.
                itemInfoData.observe(fragment, new Observer<List<MaterialItemInfo>>() {
                    @Override
                    public final void onChanged(List<MaterialItemInfo> list) {
                        EffectRecordButton button = mEffectRecordButton;
                        if (button != null) {
                            button.setDrawInner((list != null ? list.size() : 0) <= 1);
                        }
                        EffectRecordButton button1 = mEffectRecordButton;
                        if (button1 != null) {
                            EffectRecordButton button2 = mEffectRecordButton;
                            button1.setCameraComponent(!(button2 != null ? button2.getDrawInner() : true));
                        }
                    }
                });
            }
        }
        EffectRecordButton recordButton = mEffectRecordButton;
        if (recordButton != null) {
            // A button click posts the same RecordEvent that a tap on the centered downloaded
            // effect posts.
            recordButton.setPressListener(new RecordPressListener());
        }
        FastFlingRecyclerView recyclerView = effectRecyclerView;
        if (recyclerView == null) {
            return;
        }
        recyclerView.setHasFixedSize(true);
        LiveData itemInfoData;
        List itemInfoList;
        if (model != null && (itemInfoData = model.getMaterialItemInfoList()) != null) {
            itemInfoList = (List) itemInfoData.getValue();
        } else {
            itemInfoList = null;
        }
        // The item list must already hold a value here; an unset LiveData value throws
        // NullPointerException and stops the rest of the wiring.
        if (itemInfoList == null) {
            throw new NullPointerException();
        }
        // The adapter starts from the current list value; later values reach it through
        // ListUpdateObserver's setNewData.
        effectAdapter = new MaterialEffectAdapter(activity, itemInfoList);
        // Snapping plus CenterLayoutManager keep one item at the center, which
        // EffectSelectionListener and SnapScrollListener read as the selection.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new MaterialItemDecoration());
        recyclerView.setLayoutManager(new CenterLayoutManager(recyclerView.getContext(), 0, false));
        recyclerView.setAdapter(effectAdapter);
        if (effectAdapter != null) {
            effectAdapter.setSelectionListener(new EffectSelectionListener(recyclerView, snapHelper, activity, this, fragment));
        }
        if (effectAdapter != null) {
            // empty header and footer so the first and last items can reach the center
            View header = new View(fragment.getContext());
            View footer = new View(fragment.getContext());
            // Each spacer is half the screen width minus 32 dp, so an edge item can sit centered;
            // e.g. with a 1080 px screen and dip2px(32) returning 96, the width is 540 - 96 = 444
            // px. Both views share one LayoutParams instance.
            int width = DensityUtils.getWidthPx() / 2 - DensityUtils.dip2px(32.0F);
            int height = DensityUtils.dip2px(60.0F);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
            header.setLayoutParams(params);
            footer.setLayoutParams(params);
            effectAdapter.setHeaderView(header, 0, 0);
            effectAdapter.setFooterView(footer, 0, 0);
        }
        recyclerView.addOnScrollListener(new SnapScrollListener(recyclerView, snapHelper, activity, this, fragment));
        recyclerView.setFlingFactor(2.0F);
        if (model != null) {
            LiveData recordState = model.getRecordState();
            if (recordState != null) {
                // These observers use the activity as lifecycle owner, so they receive updates
                // while the activity is started, independent of the fragment.
                recordState.observe(activity, new RecordStateObserver(recyclerView, activity, this, fragment));
            }
        }
        if (model != null) {
            LiveData recordProgress = model.getRecordProgress();
            if (recordProgress != null) {
                recordProgress.observe(activity, new ProgressObserver<>(activity, this, fragment));
            }
        }
        if (model != null) {
            LiveData materialItemInfoList = model.getMaterialItemInfoList();
            if (materialItemInfoList != null) {
                materialItemInfoList.observe(activity, new ListUpdateObserver<>(recyclerView, activity, this, fragment));
            }
        }
        // Posted rather than run directly, so the initial scroll to the selected item runs on a
        // later turn of the main loop, after the adapter and header are set.
        recyclerView.post(new ScrollToSelectedRunnable(recyclerView, activity, this, fragment));
    }
    
    @java.lang.Override()
    public boolean onActivityResult(int requestCode, int resultCode, @org.jetbrains.annotations.NotNull()
    android.content.Intent data) {
        // The request code is the input's id parsed as an integer, and a non-numeric id throws
        // NumberFormatException. Only result code -1 is accepted, and the returned path replaces
        // selectPath before the video is updated and listeners are notified.
        String id = getInputBean().id;
        if (requestCode == Integer.parseInt(id) && resultCode == -1) {
            selectPath = data.getStringExtra("result_path");
            updateVideoPath(selectPath);
            notifyValueChanged();
            return true;
        }
        return false;
    }
    
    @java.lang.Override()
    public boolean checkTouchEvent(@org.jetbrains.annotations.Nullable()
    android.view.MotionEvent ev) {
        // Claims the touch when x lies within the carousel's horizontal span in window coordinates
        // and y is at or below its top edge. The y test has no lower limit, so touches anywhere
        // beneath that top edge count.
        ViewGroup recyclerView = effectRecyclerView;
        if (recyclerView != null) {
            int[] location = new int[2];
            recyclerView.getLocationInWindow(location);
            if (ev != null && ev.getX() >= location[0] && ev.getX() <= location[0] + recyclerView.getWidth()
                    && ev.getY() >= location[1]) {
                return true;
            }
        }
        return false;
    }
    
    public static final class Companion {
        
        public Companion() {
            super();
        }
    }
}
