/*
 * Shows the device's local media in a grid and passes taps on it to the host. newInstance packs
 * the config and request code into arguments. onViewCreated reads them, takes a
 * ResourceSelectorViewModel shared with the parent fragment or the activity, builds the adapter
 * and grid, and subscribes to the view model's selected folder. onActivityCreated then creates the
 * ResourceLoader and starts loading once storage read permission is granted, so both of these need
 * the fields set in onViewCreated. The loader's callbacks pick a folder, may put segment-cache
 * images at its head, and push it into the view model, whose observer fills the adapter.
 */
package com.yy.bimodule.resourceselector.resource;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bi.utils.PermissionUtils;
import com.yy.bi.videoeditor.pojo.InputBean;
import com.yy.bimodule.resourceselector.R;
import com.yy.bimodule.resourceselector.resource.adapter.ResourceAdapter;
import com.yy.bimodule.resourceselector.resource.filter.SelectableFilter;
import com.yy.bimodule.resourceselector.resource.loader.LocalResource;
import com.yy.bimodule.resourceselector.resource.loader.LocalResourceFolder;
import com.yy.bimodule.resourceselector.resource.widget.GridItemDecoration;

import lib.framework.base.util.FileUtils;
import lib.framework.ui.widget.PermissionSettingsDialog;
import lib.framework.ui.widget.ToastUtil;
import lib.media.camera.core.CameraLauncher;
import lib.media.selector.core.resource.format.CropOutputFormat;
import lib.media.selector.core.resource.loader.ResourceLoadCallback;
import lib.media.selector.core.resource.loader.ResourceLoader;
import lib.runtime.env.config.AppEnv;
import lib.runtime.env.util.DensityUtil;
import lib.runtime.env.util.stat.EventLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import tools.lint.annotations.NonNull2;
import app.klog.api.KLog;

public class ResourceSelectorFragment extends Fragment implements ResourceLoadCallback, FragmentExHolder {
    public ResourceConfig resourceConfig;                          //参数配置
    public ResourceAdapter adapter;                    //相册资源适配器
    public RecyclerView recyclerView;
    public View loadingView;
    public List<SelectableFilter> selectableFilters;

    public ResourceLoader mediaLoader;
    public FragmentCallback callback;
    public ResourceSelectorViewModel viewModel;
    //文件夹观察
    public Observer<LocalResourceFolder> folderObserver = new Observer<LocalResourceFolder>() {
        @Override
        public void onChanged(LocalResourceFolder localResourceFolder) {
            // A null folder is ignored, so the grid keeps whatever data it already shows.
            if (localResourceFolder != null) {
                adapter.setData(localResourceFolder.getResourceList());
            }
        }
    };

    /**
     * These argument keys are read back in onViewCreated; a fragment built any other way has no
     * config and shows only an error toast.
     */
    public static ResourceSelectorFragment newInstance(ResourceConfig config, int requestCode) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable("config", config);
        bundle.putInt("request_code", requestCode);
        final ResourceSelectorFragment fragment = new ResourceSelectorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Puts the newest png/jpg files of the folder at the head of result, in place. Room is span
     * minus one when the camera cell is shown. Example: span 4 with camera gives room 3; 2 files
     * are both inserted; 5 files insert only the three newest. A null or missing path, or a folder
     * with no matching files, leaves result unchanged.
     */
    public final void addLocalImages(final ArrayList<LocalResource> result, String path, int span, boolean showCamera) {
        File folder = (path == null) ? null : new File(path);
        if (folder == null || !folder.exists()) {
            return;
        }
        File[] imageFiles = folder.listFiles();
        if (imageFiles != null && imageFiles.length > 0) {
            List<File> fileList = new ArrayList<>(imageFiles.length);
            for (File f : imageFiles) {
                // Only non-empty regular files are kept, and their names are matched
                // case-insensitively. Locale.US keeps the lowercasing independent of the device
                // language.
                if (f != null && f.isFile() && f.length() > 0 && (f.getName().toLowerCase(Locale.US).endsWith("png") || f.getName().toLowerCase(Locale.US).endsWith("jpg"))) {
                    fileList.add(f);
                }
            }
            if (fileList.size() <= 0) {
                return;
            }
            // Newest first by modification time, so index 0 is the latest file.
            Collections.sort(fileList, (o1, o2) -> Long.compare(o2.lastModified(), o1.lastModified()));
            int len = fileList.size();
            if (len <= (span - (showCamera ? 1 : 0))) {
                // Inserting at index 0 while walking backwards leaves the files in newest-first
                // order at the front of the list.
                for (int i = len - 1; i >= 0; i--) {
                    result.add(0, LocalResource.createImageTypeLocalResource(fileList.get(i)));
                }
            } else {
                result.add(0, LocalResource.createImageTypeLocalResource(fileList.get(2)));
                result.add(0, LocalResource.createImageTypeLocalResource(fileList.get(1)));
                result.add(0, LocalResource.createImageTypeLocalResource(fileList.get(0)));
            }
        }
    }

    /**
     * Opens the system details page for this app's package, where the user can grant permissions
     * by hand. Any exception from building or starting the intent is printed and swallowed.
     */
    public final void openAppSettings() {
        try {
            Activity activity = getLifecycleActivity();
            if (activity == null) {
                return;
            }
            Intent localIntent = new Intent();
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dialog OK 回调
     */
    private void onSettingsDialogClick(DialogInterface dialog, int which) {
        openAppSettings();
    }

    /**
     * Needs resourceConfig to be set already. The adapter and the GridLayoutManager get the same
     * span count, so adapter positions line up with grid columns; the click handler relies on this
     * to find the cutout cell.
     */
    public final void setupViews(View view) {
        loadingView = view.findViewById(R.id.loading_pb);

        //真正的图片选择器
        recyclerView = (RecyclerView) view.findViewById(R.id.res_recycler_iew);
        //这些参数都是由外部传入的，可能是已经选择过的，也可能是希望过滤掉的。这里留做接口
        selectableFilters = resourceConfig.getSelectableFilters();
        adapter = new ResourceAdapter(view.getContext(), resourceConfig.getSelectedList(), selectableFilters, resourceConfig.isMultiSelect(), resourceConfig.getIsNeedCamera(), resourceConfig.getSegmentCacheDir(), resourceConfig.getSpanCount());
        adapter.attachToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), resourceConfig.getSpanCount()));
        // Adds 2dp spacing between cells, without extra space above the first row or below the
        // last.
        GridItemDecoration gridItemDecoration = new GridItemDecoration(DensityUtil.dpToPx(2.0f), 0);
        gridItemDecoration.setIncludeTopEdge(false);
        gridItemDecoration.setIncludeBottomEdge(false);
        recyclerView.addItemDecoration(gridItemDecoration);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns false while the fragment has no activity, which on M and later makes
     * onActivityCreated ask for the permission instead of loading.
     */
    public final boolean hasStoragePermission() {
        Activity activity = getLifecycleActivity();
        if (activity == null) {
            return false;
        }
        int result = PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        return result == PermissionChecker.PERMISSION_GRANTED;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback stays null unless the parent fragment implements FragmentCallback; in that
        // case ordinary item taps are not passed on.
        if (getParentFragment() instanceof FragmentCallback){
            callback = (FragmentCallback) getParentFragment();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.brs_fragment_selector, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view model belongs to the parent fragment when there is one, otherwise to the
        // activity, so every component using the same owner sees the same selected folder and
        // folder list.
        if (getParentFragment() != null){
            viewModel = ViewModelProviders.of(getParentFragment()).get(ResourceSelectorViewModel.class);
        }else {
            viewModel = ViewModelProviders.of(getLifecycleActivity()).get(ResourceSelectorViewModel.class);
        }

        Bundle args = getArguments();
        resourceConfig = args == null ? null : (ResourceConfig) args.getSerializable("config");
        // Without a config it stops before any views or listeners are set up, so adapter and
        // recyclerView stay null.
        if (resourceConfig == null) {
            ToastUtil.show("ResourceConfig " + getString(R.string.rs_select_param_error), Toast.LENGTH_SHORT);
            return;
        }

        args.getInt("request_code");

        setupViews(view);
        initListeners();
    }

    public final void initListeners() {
        // Position 0 is the camera cell only when the config asks for a camera; otherwise position
        // 0 is an ordinary item.
        adapter.setOnItemClickListener((view, position, selected) -> {
            if (position == 0 && getConfigOf(this).getIsNeedCamera()) {
                startCameraCapture(ResourceSelectorFragment.this);
            } else {
                //防止文件已被删除，取不到对象
                if (AppEnv.isFileCheckEnabled() && !FileUtils.exists(getAdapterOf(ResourceSelectorFragment.this).getItem(position).path)){
                    getAdapterOf(ResourceSelectorFragment.this).remove(position);
                    return;
                }
                if (position >= 0 && position < getAdapterOf(ResourceSelectorFragment.this).getItemCount()){
                    LocalResource resItem = getAdapterOf(ResourceSelectorFragment.this).getItem(position);
                    if (resItem == null) return;

                    String segmentCacheDir = getConfigOf(this).getSegmentCacheDir();
                    // The cutout entry is the last cell of the first row when it holds a
                    // segment-cache image. For example, with span 4 that is position 3. It opens
                    // AllCutoutActivity with request code 101, started from the parent fragment
                    // when there is one so the result reaches it.
                    if (segmentCacheDir != null && position + 1 == getConfigOf(this).getSpanCount() && resItem.path != null && resItem.path.startsWith(segmentCacheDir)) {
                        AllCutoutActivity.start(getParentFragment() != null ? getParentFragment() : ResourceSelectorFragment.this, segmentCacheDir, 101);
                        EventLogger.getInstance().onEvent("AllCutoutEntryClick");
                    }else {
                        if (getCallbackOf(this) != null){
                            // The selected value for this position is passed on, or an empty
                            // string when there is none.
                            getCallbackOf(this).onItemSelectorClick(resItem, position, !TextUtils.isEmpty(selected.get(position)) ? selected.get(position) : "");
                        }
                    }
                }
            }
        });

        // observeForever is not tied to the view lifecycle, so updates arrive even while stopped;
        // onDestroy must remove the observer.
        viewModel.getSelectedFolderLiveData().observeForever(folderObserver);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs resourceConfig from onViewCreated. The config type chooses the crop output format,
        // and the display filters limit what is loaded; this fragment receives the loader's
        // callbacks.
        mediaLoader = new ResourceLoader(getContext(), getLoaderManager(), CropOutputFormat.fromType(resourceConfig.getType()), resourceConfig.getDisplayFilters());
        mediaLoader.setCallback(this);
        // Below M the permission was granted at install time, so loading starts right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermission()) {
            requestStoragePermission();
        } else {
            loadData();
        }
    }

    public final void loadData() {
        mediaLoader.load();
    }

    public final void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request code is not checked on return; the result handler matches the single
            // requested permission instead.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // It asks for the current permission state rather than reading grantResults, and loads on
        // success or offers the settings dialog.
        if (permissions.length == 1 && permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (hasStoragePermission()) {
                loadData();
            } else {
                showPermissionDeniedDialog();
            }
        }
    }

    public final void showPermissionDeniedDialog() {
        Activity activity = getLifecycleActivity();
        if (activity == null) {
            return;
        }
        // The only button leads to the app settings page; dismissing the dialog leaves the grid
        // empty until the permission is granted.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.rs_no_permission_to_access_external_storage)
                .setPositiveButton(R.string.rs_go_and_set, (dialog, which) -> onSettingsDialogClick(dialog, which))
                .show();
    }

    /**
     * Builds one camera launch with the front camera by default, camera switching on, 544x960
     * output and speed 1, then asks for the runtime permissions before opening it.
     */
    public final void openCameraPicker() {
        // 摄像机参数赋值
        InputBean.CameraInfo cameraInfo = new InputBean.CameraInfo();
        cameraInfo.frontCamera = true;        // 是否默认前置摄像头
        cameraInfo.switchCamera = true;       // 是否支持切换摄像头
        cameraInfo.enableShadow = false;  // 是否开启录制中阴影显示
        cameraInfo.outputWidth = 544;
        cameraInfo.outputHeight = 960;
        cameraInfo.speed = 1;
        cameraInfo.effectPath = "NORMAL_EFFECT";
        // Bit 2 of the config type selects video recording; otherwise a photo is taken.
        boolean iv = (resourceConfig.getType() & 2) > 0;
        if (iv) {
            // 录视频
            cameraInfo.outputPath = "temp.mp4";
            resourceConfig.getCropOptions();
            if (resourceConfig.getTargetDuration() != 0) {
                // The target duration is in milliseconds and is rounded to whole seconds. For
                // example, 12400 becomes 12.4, which rounds to 12 and gives 12000; a target of 0
                // falls back to 10 seconds.
                cameraInfo.recordDuration = Math.round(resourceConfig.getTargetDuration() / 1000f) * 1000;
            } else {
                cameraInfo.recordDuration = 10 * 1000;
            }
        } else {
            // 拍图片
            cameraInfo.outputPath = "temp.jpg";
        }

        InputBean inputBean = new InputBean();
        inputBean.type = "open_camera";
        inputBean.multiCameraInfo = new ArrayList<>();
        inputBean.multiCameraInfo.add(cameraInfo);

        // Camera plus storage read and write permissions are always needed; RECORD_AUDIO is added
        // only for video, giving 3 or 4 in all.
        List<String> permissions = new ArrayList<>(Arrays.asList(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE));

        if (iv) {
            //是视频的话就需要录音啦，增加录音权限
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }

        String[] strings = new String[permissions.size()];
        for (int i = 0; i < permissions.size(); i++) {
            strings[i] = permissions.get(i);
        }
        PermissionUtils ps = PermissionUtils.create(true, strings);
        ps.setCallback(new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted(List<String> list) {
                // The camera opens, with request code 100, only when every requested permission
                // was granted; a partial grant shows the settings dialog.
                if (list.size() == permissions.size()) {
                    //所有权限都获取成功，可以去打开拍摄了。
                    if (getLifecycleActivity() != null) {
                        CameraLauncher.openCamera(getLifecycleActivity(), 100, inputBean, null);
                    }
                } else {
                    //子权限授权失败，应该弹窗,引导用户去手动设置授权
                    new PermissionSettingsDialog(ResourceSelectorFragment.this).show();
                }
            }

            @Override
            public void onDenied(List<String> list, List<String> list1) {
                Activity activity = getLifecycleActivity();
                // The dialog is shown only for an AppCompatActivity host that is still alive, so a
                // closing screen gets no dialog.
                if (activity instanceof AppCompatActivity && !activity.isDestroyed() && !activity.isFinishing()) {
                    new PermissionSettingsDialog(activity).show();
                }
            }
        });
        ps.request();
    }

    @Override
    public boolean onBackPressed() {
        // Never consumes the back press.
        return false;
    }

    @Override
    public void onRestart() {
        KLog.i("ResourceSelector", "onRestart");
        if (adapter != null) {
            adapter.refresh();
        }
        if (mediaLoader != null) {
            mediaLoader.reload();
        }
    }

    /**
     * These static accessors are what the item-click lambda uses to reach the adapter, callback
     * and config.
     */
    public static ResourceAdapter getAdapterOf(ResourceSelectorFragment instance) {
        return instance.adapter;
    }

    public static FragmentCallback getCallbackOf(ResourceSelectorFragment instance) {
        return instance.callback;
    }

    public static ResourceConfig getConfigOf(ResourceSelectorFragment instance) {
        return instance.resourceConfig;
    }

    public static void startCameraCapture(final ResourceSelectorFragment instance) {
        instance.openCameraPicker();
    }

    @Override
    @NonNull2
    public LocalResource getCameraResItem() {
        // Gives the first adapter item, which is the camera cell when the camera is enabled.
        // Returns null when there is no adapter or it is empty.
        if (adapter != null) {
            if (adapter.getItemCount() > 0) {
                return adapter.getItem(0);
            }
        }
        return null;
    }

    @Override
    public void resNoExitForMove(int moveFrom) {
        if(null != adapter){
            adapter.remove(moveFrom);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader is cancelled before it is destroyed, then cleared so that onRestart skips it.
        if (mediaLoader != null) {
            mediaLoader.cancel();
            mediaLoader.destroy();
            mediaLoader = null;
        }
        if (viewModel != null && folderObserver != null) {
            // Needed because the observer was added with observeForever and would otherwise
            // outlive the fragment.
            viewModel.getSelectedFolderLiveData().removeObserver(folderObserver);
        }
    }

    @Override
    public boolean isHostDestroyed() {
        // The host counts as destroyed once the fragment is detached.
        return isDetached();
    }

    @Override
    public void showLoadingView() {
        // loadingView is set in setupViews, so this must not run before onViewCreated has
        // completed.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onFoldersLoaded(List<LocalResourceFolder> folderList) {
        // Keeps the folder the view model already has selected, and falls back to the first loaded
        // folder only when none is selected.
        LocalResourceFolder localResourceFolder = viewModel.getSelectedFolder();
        if (localResourceFolder == null && folderList != null && folderList.size() > 0) {
            localResourceFolder = folderList.get(0);
        }
        // Cache images are added only to the folder whose path is "com.media.all", and only when a
        // segment cache dir is configured. They are written into that folder's own list before it
        // is published.
        if (localResourceFolder != null && "com.media.all".equals(localResourceFolder.getPath()) && resourceConfig.getSegmentCacheDir() != null) {
            int firstItem = 0;
            // 列表开头已是抠图缓存图片时不再重复添加
            boolean hasSegmentImages = false;
            // Looks at the first item, where addLocalImages puts cache images. If it already comes
            // from the cache dir, a reload does not add the images again.
            if (firstItem < (localResourceFolder.resourceList == null ? 0 : localResourceFolder.resourceList.size())) {
                String firstImg = localResourceFolder.resourceList.get(firstItem).path;
                if (firstImg != null && firstImg.startsWith(resourceConfig.getSegmentCacheDir())) {
                    hasSegmentImages = true;
                }
            }
            if (!hasSegmentImages) {
                addLocalImages(localResourceFolder.resourceList, resourceConfig.getSegmentCacheDir(), resourceConfig.getSpanCount(), resourceConfig.getIsNeedCamera());
            }
        }

        // folderObserver is subscribed to the selected-folder LiveData and passes the folder's
        // list to the adapter, so the grid gets its data through the view model.
        viewModel.setSelectedFolder(localResourceFolder);
        viewModel.setFolderList(folderList);
    }
}
