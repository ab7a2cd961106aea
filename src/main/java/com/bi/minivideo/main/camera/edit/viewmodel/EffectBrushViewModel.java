/*
 * Loads effect categories for one source URL, converts them to local items filtered by device
 * support, and exposes them along with load state and per-item preparation state through LiveData.
 * updateSource starts a load only when the URL or entrance id changes, and each new load cancels
 * the one before it. Every item in a sticker-type category is downloaded right away. Each item's
 * pipeline fixes up its state, downloads and MD5-checks the zip when needed, then unzips it and
 * finds its effect and UI config files. Item state lives on shared LocalEffectItem objects, which
 * are changed on IO threads and published on the main thread.
 */
package com.bi.minivideo.main.camera.edit.viewmodel;

import android.app.Application;
import android.os.Looper;
import android.os.Parcelable;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.bi.minivideo.main.R;
import com.bi.minivideo.main.camera.edit.model.EffectCategory;
import com.bi.minivideo.main.camera.edit.model.EffectItem;
import com.bi.minivideo.main.camera.edit.model.EffectItemExtJson;
import com.bi.minivideo.main.camera.edit.model.LocalEffectCategory;
import com.bi.minivideo.main.camera.edit.model.LocalEffectItem;
import com.bi.minivideo.main.camera.edit.model.StickerGroupExpandJson;
import com.google.common.io.Files;
import com.template.util.http.download.DownloadMgr;
import com.template.util.MD5Utils;
import com.yy.mobile.util.log.MLog;
import com.template.util.pref.CommonPref;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import app.sdk.api.util.ConvertUtils;
import app.sdk.api.util.FileUtils;
import app.sdk.video.device.DeviceSupport;
import app.sdk.video.main.camera.edit.data.EffectRepository;
import app.sdk.video.main.camera.edit.state.EffectLoadState;
import app.sdk.video.storage.EffectStorage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class EffectBrushViewModel extends AndroidViewModel {

    private static final class Companion {
        private static final String TAG = "EffectBrushViewModel";
    }

    private int entranceId;
    /**
     * Together with entranceId, this identifies the current source; updateSource compares both to
     * decide whether to reload.
     */
    private String effectUrl = "";
    // load states: 0 cancelled, 1 loading, 4 loaded, 5 failed
    @NonNull
    private final MutableLiveData<EffectLoadState> loadEffectState = new MutableLiveData<>();
    /**
     * Refilled on each successful load; its positions are the tab indices used by
     * getCategoryItems, saveCategoryState and prepareCategoryItems.
     */
    private final ArrayList<LocalEffectCategory> effectCategoryData = new ArrayList<>();
    /**
     * Only the latest category load; it is disposed before a new load starts, when a tab is left
     * mid-load, and in onCleared.
     */
    private Disposable loadEffectDisposable;
    /**
     * Holds the per-item download pipelines. Not final because saveCategoryState disposes it and
     * swaps in a new one.
     */
    private CompositeDisposable downloadDisposables = new CompositeDisposable();
    @NonNull
    private final MutableLiveData<LocalEffectItem> effectPrepareResult = new MutableLiveData<>();
    /**
     * Per-tab saved Parcelable state keyed by tab index, so a tab can restore its layout when
     * revisited.
     */
    private final ArrayMap<Integer, Parcelable> categoryLastSavedState = new ArrayMap<>();

    public EffectBrushViewModel(@NonNull Application context) {
        super(context);
    }

    /**
     * Fetching and conversion run on an IO thread, and the result is swapped in on the main
     * thread. An empty result counts as failure with a no-data message; an error gets a different,
     * tap-to-refresh message.
     */
    private void loadEffectData() {
        if (loadEffectDisposable != null && !loadEffectDisposable.isDisposed()) {
            loadEffectDisposable.dispose();
        }
        MLog.info(Companion.TAG, "Load %s Effect Data Start!", entranceId);
        // Publishes the loading state first, so loadEffectDataIfIdle skips duplicate requests
        // while this load runs.
        loadEffectState.setValue(new EffectLoadState(1L, 0));
        loadEffectDisposable = EffectRepository.getInstance().getEffectData(effectUrl)
                .map(it -> convertToLocalCategories(it.data))
                .doOnNext(it -> {
                    // The debug entry goes only into the first category, and only if at least one
                    // category exists.
                    if (!it.isEmpty()) {
                        insertDebugEffect(it.get(0));
                    }
                    for (LocalEffectCategory localEffectCategory : it) {
                        StickerGroupExpandJson extendObj = localEffectCategory.category.getExtendObj();
                        // Only sticker categories download their items up front; each
                        // downloadEffect call subscribes on IO itself.
                        if (extendObj != null && extendObj.type == StickerGroupExpandJson.StickerType.STICKER) {
                            for (LocalEffectItem localEffectItem : localEffectCategory.icons) {
                                downloadEffect(localEffectItem);
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    // Cleared and refilled rather than reassigned, because getLocalCategories
                    // hands out this same list.
                    effectCategoryData.clear();
                    effectCategoryData.addAll(it);
                    if (it.isEmpty()) {
                        loadEffectState.setValue(new EffectLoadState(5L, R.string.str_null_data));
                    } else {
                        loadEffectState.setValue(new EffectLoadState(4L, 0));
                    }
                    MLog.info(Companion.TAG, "Load %s Effect Data Success! Count: %s", entranceId, it.size());
                }, error -> {
                    loadEffectState.setValue(new EffectLoadState(5L, R.string.no_data_click_refresh));
                    MLog.error(Companion.TAG, "Load %s Effect Data Failed!", error, entranceId);
                });
    }

    /**
     * Adds the local debug effect at the head of the given category.
     *
     * @param categoryInfo 目标分类
     */
    private void insertDebugEffect(LocalEffectCategory categoryInfo) {
        // The debug entry needs both the preference switch on and a non-empty debug folder under
        // the effect directory, the same folder DebugEffectInitializer and refreshItemState point
        // at.
        boolean isOpenDebug = CommonPref.instance().getBoolean("conf_key_switch", false);
        String effectFilePath = EffectStorage.getEffectDir() + File.separator + "debug";
        File debugEffectFile = new File(effectFilePath);
        // 没有设置数据，没有调试数据，都不会显示本地调试特效
        if (!isOpenDebug || !debugEffectFile.exists() || debugEffectFile.listFiles().length == 0) {
            MLog.warn(Companion.TAG, "no debug effect");
            return;
        }
        LocalEffectItem localEffectItem = new LocalEffectItem();
        localEffectItem.isDebug = true;
        EffectItem effectItem = new EffectItem();
        effectItem.thumb = "file:///android_asset/of_debug_local_effect.png";
        effectItem.name = "调试特效";
        localEffectItem.info = effectItem;
        // Inserted at index 0 so it shows first; downloadEffect later marks it ready through
        // DebugEffectInitializer.
        categoryInfo.icons.add(0, localEffectItem);
    }

    /**
     * @param originalList 特效服务器列表
     * @return 特效Local 列表
     * 将特效网络分类列表转换为本地列表，过滤当前设备不支持的特效，并标记本地已下载的 zip
     */
    private List<LocalEffectCategory> convertToLocalCategories(@NonNull List<EffectCategory> originalList) {
        ArrayList<LocalEffectCategory> localCategories = new ArrayList<>();
        for (EffectCategory category : originalList) {
            LocalEffectCategory localEffectCategory = new LocalEffectCategory();
            localEffectCategory.category = category;
            for (EffectItem item : category.icons) {
                LocalEffectItem localEffectItem = new LocalEffectItem();
                localEffectItem.setInfo(item);
                localEffectItem.setCategoryId(category.id);
                // Items whose extension data names an unsupported device are dropped; items with
                // no extension data are kept.
                if (!isDeviceSupported(localEffectItem.getEffectItemExtJson())) {
                    MLog.debug(Companion.TAG, "covertLocalEffectList is not DeviceSupport localEffectItem=%s", localEffectItem);
                    continue;
                }
                // A zip already at effectDir/id/md5.zip whose hash matches is marked ready (3) and
                // given its unzip folder path. For example, id 42 with md5 ab12 is checked at
                // effectDir/42/ab12.zip and maps to effectDir/42/ab12. A file with a mismatched
                // hash is left alone here.
                File file = new File(EffectStorage.getEffectDir() + File.separator + localEffectItem.info.id + File.separator + localEffectItem.info.md5 + ".zip");
                if (file.exists() && Objects.equals(MD5Utils.getFileMD5String(file), localEffectItem.info.md5)) {
                    localEffectItem.state = 3;
                    localEffectItem.zipPath = file.getPath();
                    localEffectItem.unzipPath = EffectStorage.getEffectDir() + File.separator + localEffectItem.info.id + File.separator + localEffectItem.info.md5;
                }
                localEffectCategory.icons.add(localEffectItem);
            }
            // Categories left empty after filtering are omitted, so tab indices count only
            // non-empty categories.
            if (localEffectCategory.icons.isEmpty()) {
                continue;
            }
            localCategories.add(localEffectCategory);
        }
        return localCategories;
    }

    @NonNull
    public ArrayList<LocalEffectCategory> getLocalCategories() {
        // Returns the live list, which changes in place on each successful load.
        return effectCategoryData;
    }

    public List<LocalEffectItem> getCategoryItems(int index) {
        // Throws IndexOutOfBoundsException for an index outside the loaded categories.
        return effectCategoryData.get(index).icons;
    }

    @Nullable
    public Parcelable getLastSavedState(int index) {
        // Returns null when no state was saved for this tab index.
        return categoryLastSavedState.get(index);
    }

    @NonNull
    public MutableLiveData<LocalEffectItem> getEffectPrepareResult() {
        return effectPrepareResult;
    }

    @NonNull
    public MutableLiveData<EffectLoadState> getLoadEffectState() {
        return loadEffectState;
    }

    public void updateSource(int entranceId, @NonNull String effectUrl) {
        // Skips the reload only when both values match; changing either one cancels any running
        // load and starts over.
        if (this.effectUrl.equals(effectUrl) && this.entranceId == entranceId) {
            MLog.info(Companion.TAG, "Data No Changed");
            return;
        }
        this.effectUrl = effectUrl;
        this.entranceId = entranceId;
        loadEffectData();
    }

    /**
     * @param effectItemExtJson EffectItemExtJson
     * @return true 支持
     *         false 不支持
     */
    private boolean isDeviceSupported(EffectItemExtJson effectItemExtJson) {
        return effectItemExtJson == null || DeviceSupport.isSupported(effectItemExtJson.dependOnDevice);
    }

    /**
     * 缓存当前Category 的布局信息
     */
    public void saveCategoryState(int lastTabIndex, @NonNull Parcelable savedState) {
        // Leaving a tab cancels every in-flight item download, not just this tab's, and cancels a
        // running category load, reporting it as cancelled.
        categoryLastSavedState.put(lastTabIndex, savedState);
        MLog.info(Companion.TAG, "Leave Tab Category:");
        downloadDisposables.dispose();
        // A new container is needed because a disposed CompositeDisposable immediately disposes
        // anything added to it later.
        downloadDisposables = new CompositeDisposable();
        if (loadEffectDisposable != null && !loadEffectDisposable.isDisposed()) {
            loadEffectDisposable.dispose();
            loadEffectState.setValue(new EffectLoadState(0L, 0));
        }
        // Resets the items of the tab being left whose downloads were just cut off.
        prepareCategoryItems(lastTabIndex);
    }

    private void prepareCategoryItems(int index) {
        // Out-of-range indices are ignored, including any index before data has loaded.
        if (index >= effectCategoryData.size() || index < 0) {
            return;
        }
        // Runs the reset on an IO thread and only logs; items are changed in place and nothing is
        // posted to effectPrepareResult.
        Observable.just(effectCategoryData.get(index).icons)
                .flatMapIterable(it -> it)
                .doOnNext(this::refreshItemState)
                .toList()
                .subscribeOn(Schedulers.io())
                .subscribe(it -> MLog.info(Companion.TAG, "Refresh Item State "), error -> MLog.warn(Companion.TAG, "Refresh Item State Failed", error));
    }

    private void refreshItemState(LocalEffectItem effect) {
        // Debug items are always ready from the shared debug folder, mirroring
        // DebugEffectInitializer.
        if (effect.isDebug) {
            effect.state = 3;
            effect.downloadPercent = 100;
            effect.zipPath = EffectStorage.getEffectDir() + File.separator + "debug";
        } else if (effect.state <= 2) {
            effect.state = 0;
            MLog.info(Companion.TAG, "Refresh Item State  md5: %s", effect.info.md5);
        }
    }

    public void loadEffectDataIfIdle() {
        // Loads unless a load is running (1) or has already succeeded (4); with no state yet,
        // after a failure (5) or after a cancel (0), it loads again.
        EffectLoadState state = loadEffectState.getValue();
        if (state == null || (state.getState() != 1L &&
                state.getState() != 4L)) {
            loadEffectData();
        } else {
            MLog.info(Companion.TAG, "is loading Effect Data! Skip");
        }
    }

    // item states: 0 default, 1 download queued, 2 downloading, 3 zip ready, 4 unzipping, 5 prepared, 6 failed
    public void downloadEffect(@NonNull LocalEffectItem effectItem) {
        // Each item runs its own pipeline on an IO thread. The three consumers run in order: debug
        // marking, then the failed-to-default reset, then reuse of a valid zip on disk. The reset
        // comes before validation because the validator only acts on states below 3.
        Disposable downloadDisposable = Observable.just(effectItem)
                .subscribeOn(Schedulers.io())
                // 本地调试直系处理
                .doOnNext(DebugEffectInitializer.INSTANCE)
                .doOnNext(FailedStateReset.INSTANCE)
                .doOnNext(LocalZipValidator.INSTANCE)
                .flatMap(effect -> {
                    // Items that are ready or further along skip the download and go straight to
                    // the unzip step.
                    if (effect.state >= 3) {
                        return Observable.just(effectItem);
                    }
                    // Only a fresh item is moved to queued and announced; an item at 1 or 2 goes
                    // on to download without a new post.
                    if (effect.state == 0) {
                        effect.state = 1;
                        postEffectUpdate(effect);
                    }
                    // The progress stream emits repeatedly, and each emission updates the
                    // percentage. The item stays at state 2 until the file is done, then becomes 3
                    // if the expected MD5 is empty or matches, or 6 otherwise.
                    return DownloadMgr.getIns().downloadWithProgress(effect.info.url, effect.getZipPath())
                            .subscribeOn(Schedulers.io())
                            .map(file -> {
                                effect.downloadPercent = file.mProgress;
                                if (!file.mIsDone || file.mFile == null) {
                                    effect.state = 2;
                                } else if (ConvertUtils.isEmpty(effect.info.md5)
                                        || Objects.equals(effect.info.md5, MD5Utils.getFileMD5String(file.mFile))) {
                                    effect.zipPath = file.mFile.getPath();
                                    effect.state = 3;
                                } else {
                                    MLog.error(Companion.TAG, "verify MD5 failure");
                                    effectItem.state = 6;
                                }
                                return effect;
                            });
                })
                .map(it -> {
                    // Only an emission that reached state 3 unzips, so progress emissions pass
                    // through untouched; unzipping runs on IO before the switch to main.
                    if (it.state == 3) {
                        unzipEffect(it);
                    }
                    return it;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::postEffectUpdate, error -> {
                    effectItem.state = 6;
                    postEffectUpdate(effectItem);
                    MLog.error(Companion.TAG, "Download Failed! %s ", error, effectItem.info.md5);
                });
        // Added to the shared container so that leaving a tab or clearing the view model cancels
        // it.
        downloadDisposables.add(downloadDisposable);
    }

    /**
     * Debug items are read in place from the debug folder. Other items unpack into a sibling
     * folder named by the MD5, so effectDir/42/ab12.zip goes to effectDir/42/ab12. A file count of
     * zero or less marks the item failed and stops.
     */
    private void unzipEffect(LocalEffectItem effect) {
        MLog.info(Companion.TAG, "unzipEffect begin zipPath" + effect.getZipPath());
        String unzipPath;
        if (effect.isDebug) {
            unzipPath = effect.getZipPath();
        } else {
            effect.state = 4;
            unzipPath = new File(effect.getZipPath()).getParent() + File.separator + effect.info.md5;
            int nZipFileCount = FileUtils.unzip(effect.getZipPath(), unzipPath);
            if (nZipFileCount <= 0) {
                MLog.error(Companion.TAG, "unzipEffect unZip zipPath=" + effect.getZipPath() + "nZipFileCount=" + nZipFileCount);
                effect.state = 6;
                return;
            }
        }

        File unzipFolder = new File(unzipPath);
        // Searches breadth-first and stops once both a .ofeffect file and uiinfo.conf have been
        // seen; until then a later .ofeffect file replaces an earlier one.
        Iterable<File> fileTreeIterable = Files.fileTraverser().breadthFirst(unzipFolder);
        File ofEffectFile = null;
        File uiInfoFile = null;
        for (File each : fileTreeIterable) {
            if (!each.isFile()) {
                continue;
            }
            if (each.getName().endsWith(".ofeffect")) {
                ofEffectFile = each;
            }
            if ("uiinfo.conf".equals(each.getName())) {
                uiInfoFile = each;
            }
            if (ofEffectFile != null && uiInfoFile != null) {
                break;
            }
        }
        // hasSound is true only for operation types "6" and "7"; without a .ofeffect file,
        // effectPath is set to empty.
        if (ofEffectFile != null && ofEffectFile.exists()) {
            effect.unzipPath = unzipPath;
            effect.effectPath = ofEffectFile.getAbsolutePath();
            effect.hasSound = "6".equals(effect.info.operationType) || "7".equals(effect.info.operationType);
        } else {
            MLog.error(Companion.TAG, "effect file not found [id:%d]", effect.info.id);
            effect.effectPath = "";
        }
        if (uiInfoFile != null && uiInfoFile.exists()) {
            effect.uiConfigPath = uiInfoFile.getAbsolutePath();
        } else {
            MLog.warn(Companion.TAG, "uiconfig file not found");
        }
        // Reached whenever unzipping succeeded, whether or not either file was found.
        effect.state = 5;
        MLog.info(Companion.TAG, "Prepared Effect ID: %s MD5: %s", effect.info.id, effect.info.md5);
    }

    void postEffectUpdate(LocalEffectItem effect) {
        // LiveData.setValue must run on the main thread, so calls from other threads re-post this
        // method there.
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            MLog.info(Companion.TAG, "update Effect MD5:%s State:%s  ", effect.info.md5, effect.state);
            effectPrepareResult.setValue(effect);
        } else {
            YYTaskExecutor.postToMainThread(() -> postEffectUpdate(effect));
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancels pending item downloads and the category load when the view model is cleared.
        downloadDisposables.dispose();
        if (loadEffectDisposable != null) {
            loadEffectDisposable.dispose();
        }
    }
}
