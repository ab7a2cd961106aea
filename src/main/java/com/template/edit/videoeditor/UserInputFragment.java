/*
 * Hosts the input components of a template edit screen inside a LinearLayout. Callers fill
 * inputBeanList, inputResourcePath, dataMap and material info through the setters, call
 * createMediaPicker, then call init once the view exists; init validates those inputs, builds the
 * components through InputComponentFactory and adds their views. Every component reports
 * processing through the shared handleListener, which drives a loading dialog, a retry dialog on
 * failure and delivery of a video path to resultListener on the UI handler. Touch events, activity
 * results, validity checks and destruction are fanned out over the same component list.
 */
package com.template.edit.videoeditor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.template.edit.R;
import com.template.edit.videoeditor.component.InputCameraComponent;
import com.template.edit.videoeditor.media.IMediaPicker;
import com.template.edit.videoeditor.media.UriResource;
import com.template.edit.videoeditor.media.VideoEditException;
import com.template.edit.videoeditor.pojo.InputBean;
import com.template.util.log.MLog;
import com.template.util.taskexecutor.YYTaskExecutor;

import framework.core.module.service.ServiceLocator;

import videoedit.sdk.input.core.component.SingleImageInputComponent;
import videoedit.sdk.input.core.component.BaseInputComponent;
import videoedit.sdk.input.core.component.OnHandleListener;
import videoedit.sdk.input.core.component.MultiImageInputComponent;
import videoedit.sdk.input.core.component.HandleResult;
import videoedit.sdk.input.core.component.VideoSegmentInputComponent;
import videoedit.sdk.input.core.component.MultiVideoInputComponent;
import videoedit.sdk.input.core.component.SingleVideoInputComponent;
import videoedit.sdk.input.core.component.CameraInputHandler;
import videoedit.sdk.input.core.factory.InputComponentFactory;
import videoedit.sdk.input.core.HandleResultListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * UserInput fragment
 */
public class UserInputFragment extends VEBaseFragment {

    private static final String TAG = "UserInputFragment";
    public String inputResourcePath;
    public String materialId;
    public String materialName;
    public LinearLayout container;

    public Map<String, Object> dataMap;

    public IMediaPicker mediaPicker;
    public List<InputBean> inputBeanList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ve_user_input_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The inflated root must be a LinearLayout; init reads its Context and adds views to it,
        // so init must run after this point.
        container = (LinearLayout) view;
    }

    /**
     * Creates the media picker through the service locator.
     */
    public void createMediaPicker() throws VideoEditException {
        try {
            // Any failure from the locator is rethrown as a VideoEditException carrying a
            // user-facing tip and a developer detail.
            mediaPicker = ServiceLocator.INSTANCE.getService(IMediaPicker.class);
        } catch (Exception e) {
            throw new VideoEditException(getString(R.string.video_ex_create_media_picker), "Unable to instantiate IMediaPicker : " +
                    "make sure class name exists, is public, and has an empty constructor that is public");
        }
    }

    /**
     * The suffixes (1) to (3) in the tip tell which required input is missing; dataMap and
     * container are not checked here.
     */
    public final void validateInputs() throws VideoEditException {
        if (inputBeanList == null) {
            throw new VideoEditException(getString(R.string.video_ex_input_params_null) + "(1)", "inputBeanList is null, You should set it before init().");
        }
        if (mediaPicker == null) {
            throw new VideoEditException(getString(R.string.video_ex_input_params_null) + "(2)", "mIMediaPicker is null, You should set it before init().");
        }
        if (inputResourcePath == null) {
            throw new VideoEditException(getString(R.string.video_ex_input_params_null) + "(3)", "inputResourcePath is null, You should set it before init().");
        }
    }

    /**
     * Passed to every component built in init, so the cancelled flag is shared: a cancel from any
     * loading dialog marks the current run cancelled until the next onPreHandle.
     */
    public OnHandleListener handleListener = new OnHandleListener() {

        public boolean cancelled = false;
        @Override
        public void onPreHandle() {
            MLog.info(TAG, "onPreHandle");
            // Clears a cancel left over from a previous run so it cannot abort this one.
            cancelled = false;
            if (resultListener != null) {
                // resultListener is checked again inside the task because it may be set to null
                // before the UI handler runs it.
                getUiHandler().post(()->{
                    if (resultListener != null) {
                        resultListener.onHandleStart();
                    }
                });
            }
            // dataMap must be set before handling starts; the view stored under DATA_VIDEO_VIEW is
            // handed to the loading dialog.
            View videoView = (View)dataMap.get("DATA_VIDEO_VIEW");
            showLoadingDialog(dialog -> cancelled = true, videoView);
        }

        @Override
        public boolean isCanceled() {
            // A detached fragment also counts as cancelled, so components stop work after detach.
            return isDetached() || cancelled;
        }

        @Override
        public void onCancel() {
            MLog.info(TAG, "OnHandleListener onCancel()");
        }

        @Override
        public void onHandleFailed(BaseInputComponent component, VideoEditException e) {
            dismissLoadingOnMainThread();
            // Retry calls handle again on the component that failed; Cancel only closes the
            // dialog.
            YYTaskExecutor.postToMainThread(()->showRetryDialog(e.getUiTips(), (dialog, which) -> {
                component.handle();
            }));
            MLog.error(TAG, component + " Handle Failed!", e);
        }

        @Override
        public void onHandleSuccess(BaseInputComponent component, HandleResult result, boolean allRequireHasValue) {
            MLog.info(TAG, component + " Handle Success!");

            boolean complete = false;
            // When a segment or camera component succeeds while some required input still lacks a
            // value, every other component is handled too and this one's video path is posted.
            // Example: a segment succeeds with allRequireHasValue false, so each non-segment
            // component's handle runs and getVideoInfo().videoPath goes to the listener.
            if (component instanceof VideoSegmentInputComponent && !allRequireHasValue) {
                List<BaseInputComponent> componentLis = inputComponentList;
                for (BaseInputComponent c : componentLis) {
                    if (!(c instanceof VideoSegmentInputComponent)) {
                        c.handle();
                    }
                }
                dismissLoadingOnMainThread();
                postResult(((VideoSegmentInputComponent) component).getVideoInfo().videoPath);
                complete = true;
            } else if (component instanceof InputCameraComponent && !allRequireHasValue) {
                List<BaseInputComponent> componentLis = inputComponentList;
                for (BaseInputComponent c : componentLis) {
                    if (!(c instanceof InputCameraComponent)) {
                        c.handle();
                    }
                }
                // The path comes from the first bean of type camera and its first multiCameraInfo
                // entry; if that bean has no camera info, videoPath stays null and the fallback
                // below runs.
                String videoPath = null;
                List<InputBean> inputBeans = inputBeanList;
                // only the first camera input is considered
                for (InputBean ib : inputBeans) {
                    if (!ib.type.equals("camera")) {
                        continue;
                    }
                    if (ib.multiCameraInfo != null && !ib.multiCameraInfo.isEmpty()) {
                        videoPath = ib.multiCameraInfo.get(0).outputPath;
                    }
                    break;
                }
                if (videoPath != null) {
                    dismissLoadingOnMainThread();
                    postResult(videoPath);
                    complete = true;
                }
            }
            // Fallback for other components and for a camera success without a path: loading is
            // dismissed and null is posted only while a required input lacks a value; when all
            // have values nothing is posted.
            if (!complete) {
                dismissLoadingOnMainThread();
                if (!allRequireHasValue) {
                    postResult(null);
                }
            }
        }

        @Override
        public void onProgressUpdate(int videoCount) {
            onUpdatePreHandle(videoCount);
        }

        // Delivers on the UI handler with the same double null check as onPreHandle.
        public void postResult(final String videoPath) {
            if (resultListener != null) {
                getUiHandler().post(()->{
                    if (resultListener != null) {
                        resultListener.onHandleResult(videoPath);
                    }
                });
            }
        }
    };

    /**
     * Returns the first non-empty video path in component order, from a single video input or the
     * first usable resource of a multi-video input; returns an empty string, not null, when none
     * exists or before init.
     */
    public String getFirstPath() {
        if (inputComponentList != null) {
            for (BaseInputComponent comp : inputComponentList) {
                if (comp instanceof SingleVideoInputComponent) {
                    String p = ((SingleVideoInputComponent) comp).getVideoPath();
                    if (!TextUtils.isEmpty(p)) {
                        return p;
                    }
                } else if (comp instanceof MultiVideoInputComponent) {
                    List<UriResource> resourceList = ((MultiVideoInputComponent) comp).getVideoResources();
                    for (UriResource res : resourceList) {
                        if (res != null && !TextUtils.isEmpty(res.getUri().getPath())) {
                            return res.getUri().getPath();
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Collects image paths in component order, skipping empty ones and null resources; returns an
     * empty list before init.
     */
    public List<String> getAllPaths() {
        List<String> paths = new ArrayList<>();
        if (inputComponentList != null) {
            for (BaseInputComponent comp : inputComponentList) {
                if (comp instanceof SingleImageInputComponent) {
                    String p = ((SingleImageInputComponent) comp).getImagePath();
                    if (!TextUtils.isEmpty(p)) {
                        paths.add(p);
                    }
                } else if (comp instanceof MultiImageInputComponent) {
                    List<UriResource> resourceList = ((MultiImageInputComponent) comp).getImageResources();
                    for (UriResource res : resourceList) {
                        if (res != null && !TextUtils.isEmpty(res.getUri().getPath())) {
                            paths.add(res.getUri().getPath());
                        }
                    }
                }
            }
        }
        return paths;
    }

    /**
     * Sums only multi-image list sizes, so single image inputs are not counted; 0 before init.
     */
    public int countPicResources() {
        int count = 0;
        if (inputComponentList != null) {
            for (BaseInputComponent comp : inputComponentList) {
                if (comp instanceof MultiImageInputComponent) {
                    List<UriResource> resList = ((MultiImageInputComponent)comp).getImageResources();
                    count += resList.size();
                }
            }
        }
        return count;
    }

    /**
     * Same as countPicResources but for multi-video inputs.
     */
    public int countVideoResources() {
        int count = 0;
        if (inputComponentList != null) {
            for (BaseInputComponent comp : inputComponentList) {
                if (comp instanceof MultiVideoInputComponent) {
                    List<UriResource> resList = ((MultiVideoInputComponent)comp).getVideoResources();
                    count += resList.size();
                }
            }
        }
        return count;
    }

    /**
     * Callable from any thread: on the main thread the dialog closes at once, otherwise the
     * dismissal is posted.
     */
    public final void dismissLoadingOnMainThread() {
        if (YYTaskExecutor.isMainThread()) {
            dismissLoading();
        } else {
            YYTaskExecutor.postToMainThread(this::dismissLoading);
        }
    }

    public List<BaseInputComponent> inputComponentList;
    public HandleResultListener resultListener;

    public void init() throws VideoEditException {
        MLog.info(TAG, "init");
        validateInputs();
        // Components are built from the beans in order and all share handleListener.
        InputComponentFactory factory = new InputComponentFactory(this, container.getContext());
        inputComponentList = factory.createComponents(inputBeanList, container, mediaPicker, inputResourcePath, handleListener, dataMap);

        // Converts 10 dp to pixels for the top margin: at density 2.75 this gives (int) 27.5 = 27
        // px.
        float density = container.getContext().getResources().getDisplayMetrics().density;

        // Clearing first keeps a repeated init from leaving earlier component views in the
        // container.
        container.removeAllViews();
        for (BaseInputComponent comp : inputComponentList) {
            comp.setMaterialInfo(materialId, materialName);
            // The component view must already carry MarginLayoutParams, or this cast throws.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) comp.getView().getLayoutParams();
            params.topMargin = (int)(density * 10);
            container.addView(comp.getView(), params);
        }
    }

    public void setInputResourcePath(String inputResourcePath) {
        this.inputResourcePath = inputResourcePath;
    }

    public void setMaterialInfo(@NonNull String id, @NonNull String name) {
        MLog.info(TAG, "setMaterialInfo materialId:%s, materialName:%s", id, name);
        materialId = id;
        materialName = name;
    }

    public void setInputBeanList(@NonNull List<InputBean> inputBeans) {
        this.inputBeanList = inputBeans;
    }

    public void setDataMap(@NonNull Map<String, Object> dataMap) {
        this.dataMap = dataMap;
    }

    public void setResultListener(HandleResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Every component receives the bean, whatever its id; camera components also get the video
     * path through their CameraInputHandler.
     */
    public void applyInputBean(InputBean inputBean, String videoPath) {
        if (inputComponentList != null) {
            for (BaseInputComponent component:inputComponentList) {
                component.updateInputBean(inputBean);
                if (component instanceof InputCameraComponent) {
                    ((CameraInputHandler)component.getInputHandler()).setVideoPath(videoPath);;
                }
            }
        }
    }

    /**
     * Stops at the first component failing checkValid and logs its bean id, so later components
     * are not checked; the flag goes unchanged to each check.
     */
    public boolean checkInputValuesValidity(boolean isFinishException) {
        if(inputComponentList == null) {
            MLog.w(TAG, "checkInputValuesValidity fail, inputComponentList is null");
            return false;
        }

        //输入组件都是必填项
        for(BaseInputComponent bic:inputComponentList) {
            if(!bic.checkValid(isFinishException)) {
                if(bic.getInputBean()!=null) {
                    MLog.w(TAG, "checkInputValuesValidity fail, id:"+bic.getInputBean().id + " not valid");
                } else {
                    MLog.w(TAG, "checkInputValuesValidity fail, bic.getInputBean() = null");
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Offers the event to components in order; the first that consumes it stops the scan.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        if(inputComponentList==null) {
            return false;
        }

        for(BaseInputComponent component: inputComponentList) {
            if(component.handleTouchEvent(event)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first component that claims the request handles the result; later ones never
        // see it.
        if (inputComponentList != null) {
            for (BaseInputComponent component:inputComponentList) {
                if (component.handleActivityResult(requestCode, resultCode, data)) {
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each component is destroyed after the fragment's own onDestroy has run.
        if(inputComponentList!=null) {
            for(BaseInputComponent bic:inputComponentList) {
                bic.destroy();
            }
        }
    }

    /**
     * Does nothing without an attached activity; any error building or showing the dialog is
     * logged, not thrown.
     */
    public void showRetryDialog(String message, DialogInterface.OnClickListener listener) {
        try {
            FragmentActivity ctxt = getActivity();
            if (ctxt == null) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(ctxt, R.style.Theme_AppCompat_Light_Dialog_Alert);
            builder.setMessage(message);
            builder.setNegativeButton(R.string.cancel, null);
            builder.setPositiveButton(R.string.video_ex_retry, listener);
            builder.show();
            MLog.info(TAG, "show Retry Dialog Success");
        } catch (Exception e) {
            MLog.error(TAG, "show Retry Dialog Failed", e);
        }
    }
}
