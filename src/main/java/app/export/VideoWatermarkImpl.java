/*
 * Exports watermarked and Instagram-resized copies of a recorded video, and turns a video into a
 * single-frame image or a GIF. init fixes the source, marked and ins output paths. Each export
 * method either reuses a non-empty output or calls startExport, which probes the source on an io
 * thread, builds a MediaExporter that writes to a tmp_ file, adds the watermark and/or blur
 * effect, and starts encoding on the main thread. The exporter callback renames the temp file to
 * its destination, may copy it to the gallery, and reports to the registered listeners on the main
 * thread. Only one export runs at a time, and the editor memory mode is paused while it runs.
 */
package app.export;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.klog.api.KLog;
import app.util3.FileUtil2;
import app.util3.StorageManager;
import app.logging.LogFacade;
import app.share.WatermarkHelper;

import com.template.edit.videoeditor.export.IVideoWatermarkService;
import com.template.util.IActivityLifecycleService;
import com.template.util.http.DiskCache;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

import media.sdk.config.EditorInit;
import media.sdk.export.MediaExporter;
import media.sdk.export.MediaListener;
import media.sdk.export.VideoInfo;
import media.sdk.export.VideoInfoParser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.annotation.ServiceRegister;
import tv.athena.config.manager.AppConfig;
import tv.athena.core.axis.Axis;

import videotool.gif.GifEncoder;

/**
 * Registered as the IVideoWatermarkService implementation. It holds the paths and probe results
 * for one source video at a time, and each init call replaces them.
 */
@ServiceRegister(serviceInterface = IVideoWatermarkService.class)
/**
 * 视频加水印
 */
public final class VideoWatermarkImpl implements IVideoWatermarkService {
    /*原始视频*/
    private File originalVideoFile;
    /*添加普通水印的视频*/
    private File markedVideoFile;
    /*添加INS水印的视频*/
    private File insMarkedVideoFile;
    /*上一次的导出视频保存到DICM*/
    private File dcimFile;
    /*Current export target*/
    private File curExportingFile;

    /**
     * The exporter of the running export. Step 2 of startExport sets it, and onEnd, onError and
     * cancel clear it. cancel treats a non-null value as proof that an export is running.
     */
    private MediaExporter videoExport;
    /*原始视频的时长*/
    private int videoDuring;
    /*原始视频码率*/
    private float originalBitrate = DEFAULT_VIDEO_BITRATE;

    /*null until the source video is probed*/
    private Boolean needResizeInsVideo = null;

    /**
     * When true, a successful export whose destination is markedVideoFile is also copied to the
     * gallery. Ins exports are never copied this way.
     */
    private boolean needSaveVideoToDcim = false;

    /**
     * The subscription of the startExport chain. cancel disposes it so that the pending steps
     * stop.
     */
    private Disposable markedDispose;

    /**
     * Export listeners
     */
    private final LinkedList<ExportListener> listeners = new LinkedList<>();

    /**
     * Memory mode saved before an export
     */
    private int previousMemoryMode = MEMORY_MODE_DEFAULT;

    /**
     * Either file may be null or empty, but not both. If originFile is missing, markedFile must be
     * a non-empty file that is used as it is.
     */
    @Override
    public void init(@Nullable File originFile, @Nullable File markedFile, int duringS) {
        // Returns early only when neither file has content. So when markedFile is null, originFile
        // is known to be non-empty, and its parent can be used on the next lines.
        if (originFile == null || originFile.length() == 0) {
            if (markedFile == null || markedFile.length() == 0) {
                KLog.wtfQuiet(TAG, "Video File Not Exists!");
                return;
            }
        }
        originalVideoFile = originFile;
        // With no marked file, the output sits next to the source. For example, /x/a.mp4 gives
        // /x/export_a.mp4.
        markedVideoFile = markedFile != null ? markedFile : new File(originFile.getParentFile(), "export_" + originalVideoFile.getName());
        // A marked path that is not .mp4 or .m4a is treated as already final. All three paths then
        // point at the same file, so both export methods report success at once instead of
        // encoding.
        if (!markedVideoFile.getName().endsWith(".mp4") && !markedVideoFile.getName().endsWith(".m4a")) {
            // The null check keeps this safe when only markedFile was given. In that case the
            // marked file stays as it was.
            if (originFile != null && originFile.exists()) {
                markedVideoFile = originalVideoFile;
            }
            insMarkedVideoFile = markedVideoFile;
            KLog.info(TAG, "File " + markedVideoFile + " is Not Video Skip!");
        } else {
            // For example, export_a.mp4 gives ins_export_a.mp4 in the same directory.
            insMarkedVideoFile = new File(markedVideoFile.getParentFile(), "ins_" + markedVideoFile.getName());
        }
        this.videoDuring = duringS;

        // Reset so that the next export probes the new source again before it decides whether to
        // resize.
        this.needResizeInsVideo = null;
        KLog.info(TAG, "Init File Path! OriginalVideo: " + originalVideoFile
                + " \n MarkedVideoPath:" + (markedVideoFile != null ? markedVideoFile.getName() : null) + " \n"
                + " InsMarkedVideo: " + (insMarkedVideoFile != null ? insMarkedVideoFile.getName() : null));
    }

    @Override
    public void setNeedSaveDCIM(boolean need) {
        needSaveVideoToDcim = need;
        KLog.info(TAG, "Need Save to DCIM " + need);
    }

    @Override
    public void exportMarkedVideo(@NotNull final String biugoId) {
        // A non-empty marked file is taken as a finished result and reported without encoding.
        // Success is still delivered through the main-thread post.
        if (markedVideoFile != null && markedVideoFile.length() > 0) {
            notifyExportSuccess(markedVideoFile);
            return;
        }
        // Encoding needs the original, because the watermark is drawn over the source frames.
        if (originalVideoFile == null || originalVideoFile.length() == 0) {
            notifyError(new IllegalStateException("Original Video NOT Exist! " + originalVideoFile));
            return;
        }
        startExport(TYPE_MARKED, biugoId, originalVideoFile, markedVideoFile);
    }

    @Override
    public void exportInsMarkedVideo(@NotNull final String biugoId) {
        // A non-empty ins file from an earlier export is reported at once.
        if (insMarkedVideoFile != null && insMarkedVideoFile.length() > 0) {
            notifyExportSuccess(insMarkedVideoFile);
            return;
        }
        if (originalVideoFile != null && originalVideoFile.length() > 0) {
            //没有导出普通水印 直接从原始视频导出ins视频
            KLog.info(TAG, "ExportInsMarkedVideo From Original Video " + originalVideoFile.getName());
            // Both flags are set, so a single encode adds the watermark and applies the resize
            // effect.
            startExport(TYPE_MARKED | TYPE_INS_RESIZE, biugoId, originalVideoFile, insMarkedVideoFile);
        } else if (markedVideoFile != null && markedVideoFile.length() > 0) {
            //从已加水印的视频导出ins视频
            KLog.info(TAG, "ExportInsMarkedVideo From Marked Video " + markedVideoFile.getName());
            // The marked file already carries the watermark, so only the resize flag is passed.
            // Passing both flags would draw a second watermark.
            startExport(TYPE_INS_RESIZE, biugoId, markedVideoFile, insMarkedVideoFile);
        } else {
            KLog.info(TAG, "ExportInsMarkedVideo Failed Original Video Not Exist");
            notifyError(new IllegalStateException("Original Video NOT Exist! " + originalVideoFile));
        }
    }

    /**
     * Unlike the export methods, this reports to the given listener only, not to the registered
     * listeners. In the direct-success branches the callback runs on the calling thread.
     */
    @Override
    public void exportByOutputInfo(@Nullable String outputType, @NotNull String sourcePath, @Nullable ExportListener exportListener) {
        // No requested type means the source is returned unchanged.
        if (TextUtils.isEmpty(outputType)) {
            if (exportListener != null) {
                exportListener.onSuccess(new File(sourcePath));
            }
            return;
        }
        //如果是 jpg/png，直接生成第一帧
        if (FileUtil2.isJpeg(outputType) || FileUtil2.isPng(outputType)) {
            // An image source for an image output needs no conversion.
            if (FileUtil2.isImage(sourcePath)) {
                if (exportListener != null) {
                    exportListener.onSuccess(new File(sourcePath));
                }
                return;
            }
            // The frame is extracted asynchronously. The resulting path string is wrapped in a
            // File for the listener, and any error is passed to it.
            new VideoThumbnailExporter()
                    .extractFrame(outputType, sourcePath)
                    .subscribe(new PathSuccessConsumer<>(exportListener), new ExportErrorConsumer<>(exportListener));
        } else if (FileUtil2.isGif(outputType)) {//如果是gif，生成gif
            // The GIF goes to the shared save directory under a fresh file name. The callback
            // keeps the absolute path so that it can report that file when encoding ends.
            String gifPath = StorageManager.getInstance().getSaveDir() + StorageManager.newGifFileName();
            String absolutePath = new File(gifPath).getAbsolutePath();
            GifEncoder encoder = new GifEncoder();
            // The callback must be set before startConvert, so that end and error events from the
            // encoder reach the listener.
            encoder.setMediaListener(new GifExportCallback(encoder, exportListener, absolutePath));
            encoder.startConvert(sourcePath, absolutePath);
        } else {
            if (exportListener != null) {
                exportListener.onSuccess(new File(sourcePath));
            }
        }

    }

    @Override
    public File getOriginalVideoFile() {
        return originalVideoFile;
    }

    @Override
    public File getMarkedVideoFile() {
        return markedVideoFile;
    }

    @Override
    public File getInsMarkedVideoFile() {
        return insMarkedVideoFile;
    }

    @Override
    public void cancel() {
        // The exporter is read once into a local, because the field is cleared before the
        // background release runs.
        final MediaExporter encoder = videoExport;
        // Acts only after step 2 of startExport has stored an exporter. Before that point the call
        // returns without doing anything.
        if (encoder != null) {
            if (markedDispose != null) {
                markedDispose.dispose();
            }
            // Both fields are cleared first, so that startExport accepts a new export right away
            // and getExportingFile reports none.
            curExportingFile = null;
            videoExport = null;
            // cancel and release run on a worker thread, so the caller, often the main thread,
            // does not wait for the encoder to stop.
            YYTaskExecutor.execute(new CancelTask(encoder));
            KLog.info(TAG, "cancel ??");
        }
    }

    /**
     * @param type bit flags of TYPE_MARKED and TYPE_INS_RESIZE
     */
    private void startExport(final int type, final String biugoId, final File srcFile, final File destFile) {
        // A second export while one is running is dropped. No listener is told about it.
        if (curExportingFile != null) {
            return;
        }
        // Must be called before the exporter is created. Every end path, including the chain's
        // error consumer, calls disableMemoryMode to undo it.
        enableMemoryMode();
        LogFacade.logWarn(TAG, "Start Export @" + biugoId + " Video " + srcFile + " -> " + destFile);
        // Set before any async work, so that a call to startExport made at the same moment sees an
        // export in progress.
        curExportingFile = destFile;
        markedDispose = Observable.just(srcFile)
                //1 探测原始视频时长、码率
                .doOnNext(new Consumer<File>() {
                    @Override
                    public void accept(File it) throws Exception {
                        // Runs on the io thread. It fills needResizeInsVideo, videoDuring and
                        // originalBitrate before the later steps read them.
                        probeSourceVideo(it);
                    }
                })
                //2 创建导出器
                .map(new Function<File, MediaExporter>() {
                    @Override
                    public MediaExporter apply(@NotNull File it) {
                        // A null here means the editor asked to abort. The exception sends the
                        // chain to the error consumer, which restores memory mode and notifies
                        // listeners.
                        MediaExporter encoder = createVideoExport(type, srcFile, destFile);
                        if (encoder == null) {
                            throw new IllegalStateException("Create Video Export Failed");
                        }
                        videoExport = encoder;
                        return encoder;
                    }
                })
                //3 设置水印
                .doOnNext(new Consumer<MediaExporter>() {
                    @Override
                    public void accept(MediaExporter it) throws Exception {
                        if ((type & TYPE_MARKED) == TYPE_MARKED) {
                            // The watermark needs the duration, so this step depends on the probe
                            // in step 1 having run first.
                            WatermarkHelper.getInstance().addOfficialWatermark(it.getEffectGroup(), StorageManager.getInstance().getAppContext(), biugoId, videoDuring);
                        }
                    }
                })
                //4 设置Resize视频
                .doOnNext(new Consumer<MediaExporter>() {
                    @Override
                    public void accept(MediaExporter it) throws Exception {
                        // Resizes when the probe found a tall video, or when no probe result
                        // exists (null). Only an explicit false, for wide videos, skips the blur.
                        if ((type & TYPE_INS_RESIZE) == TYPE_INS_RESIZE && !Boolean.FALSE.equals(needResizeInsVideo)) {
                            it.setResizeScale(1f);
                            // The effect folder is deleted and unzipped again from assets on every
                            // ins export before it is added at full strength.
                            final String effectDir = getEffectPath(INS_BLUR_EFFECT_PATH);
                            copyEffectResource(effectDir, INS_BLUR_EFFECT_FILE_NAME);
                            it.getEffectGroup().addEffect(effectDir + OF_EFFECT_NAME, 1f);
                        }
                    }
                })
                //5 开始视频导出
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MediaExporter>() {
                               @Override
                               public void accept(MediaExporter runData) throws Exception {
                                   //开始导出
                                   runData.startExport();
                                   // Reports 0% at once, before the exporter sends its first
                                   // progress event.
                                   notifyProgress(0);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   disableMemoryMode();
                                   //导出错误
                                   notifyError(throwable);
                               }
                           }
                );
    }

    /**
     * Runs on the main thread. Unlike notifyError and notifyProgress, it iterates the live list
     * rather than a copy.
     */
    private void notifyExportSuccess(final File file) {
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                for (ExportListener listener : listeners) {
                    listener.onSuccess(file);
                }
            }
        });
    }

    private void copyEffectResource(String savePath, String assetName) {
        // Deleting first means a partly unzipped folder from an earlier run is not reused.
        FileUtil2.deleteFileByPath(savePath);
        FileUtil2.copyAssetFileAndUnzip(StorageManager.getInstance().getAppContext(), assetName, savePath);
        final File effectDir = new File(savePath);
        String tag = "Copy Effect " + assetName;
        // Whether the copy worked is judged only by whether the folder exists. A missing folder
        // throws inside step 4 and fails the export.
        if (effectDir.exists()) {
            LogFacade.logWarn(TAG, tag + " Success");
        } else {
            LogFacade.logWarn(TAG, tag + " Error");
            throw new RuntimeException("Copy " + assetName + " Failed! " + savePath + " is NOT FOUND!");
        }
    }

    /*Remembers the memory mode in use before an export*/
    private void enableMemoryMode() {
        // Pauses memory mode only if it is on, and records that so disableMemoryMode knows to
        // resume it.
        if (EditorInit.getMemoryMode() == MEMORY_MODE_ENABLED) {
            previousMemoryMode = MEMORY_MODE_ENABLED;
            EditorInit.pauseMemoryMode();
        }
    }

    private void disableMemoryMode() {
        // Resumes only what enableMemoryMode paused. The value is then reset, so a second call,
        // for example from both onError and the chain's error consumer, does nothing.
        if (previousMemoryMode == MEMORY_MODE_ENABLED) {
            EditorInit.resumeMemoryMode();
        }
        previousMemoryMode = MEMORY_MODE_DEFAULT;
    }

    @Override
    public void addListener(final ExportListener listener) {
        if (listener != null) {
            // The list is changed only on the main thread, where the notify methods also read it.
            // Calls from other threads are posted there.
            if (YYTaskExecutor.isMainThread()) {
                // Adding the same listener twice has no effect.
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
                KLog.info(TAG, "AddListener: " + listener);
            } else {
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        addListener(listener);
                    }
                });
            }
        }
    }

    @Override
    public void removeListener(final ExportListener listener) {
        if (listener != null) {
            // Removal is likewise limited to the main thread. Removing a listener that was never
            // added does nothing.
            if (YYTaskExecutor.isMainThread()) {
                listeners.remove(listener);
                KLog.info(TAG, "Remove Listener: " + listener);
            } else {
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        removeListener(listener);
                    }
                });
            }
        }
    }

    @Override
    public void copy2DCIM(final @NotNull File videoFile) {
        // Sameness is judged only by byte length. Another video of the same size as the last copy
        // is also skipped.
        if (dcimFile != null && dcimFile.length() == videoFile.length()) {
            KLog.info(TAG, "DICM File is Same , Skip copy?");
            return;
        }
        //Save Video to DCIM
        Observable.just(videoFile).
                map(new Function<File, File>() {
                    @Override
                    public File apply(@NotNull File it) throws Exception {
                        String cameraDir = StorageManager.getInstance().getSaveDir();
                        String filepathStr = cameraDir + StorageManager.newVideoFileName();
                        final File dest = new File(filepathStr);
                        // The copy is made under a new file name in the save directory, and the
                        // MediaStore registration runs on the io thread.
                        copyFileWithDirs(it, dest);
                        scanMediaFile(dest);
                        return dest;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        // Set on the io thread only after the copy and scan succeed. A failed copy
                        // keeps the old value and is only logged.
                        dcimFile = file;
                        KLog.info(TAG, "Copy VideoFile Success! " + file);
                    }
                }, CopyErrorHandler.INSTANCE);

    }

    /*最好在子线程中执行*/
    public final void scanMediaFile(@NotNull File newFile) throws Exception {
        // A missing file raises an IOException before anything is inserted into MediaStore.
        if (!newFile.exists()) {
            throw new IOException("File NOT exist! " + newFile.getAbsolutePath());
        }
        Context context = StorageManager.getInstance().getAppContext();
        ContentResolver contentResolver = context.getContentResolver();
        String type = newFile.getName().endsWith(".mp4") ? "video/*" : "image/*";
        if (contentResolver != null) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.MediaColumns.TITLE, newFile.getName());
            v.put(MediaStore.MediaColumns.DISPLAY_NAME, newFile.getName());
            v.put(MediaStore.MediaColumns.DATA, newFile.getAbsolutePath());
            v.put(MediaStore.MediaColumns.SIZE, newFile.length());
            v.put(MediaStore.MediaColumns.MIME_TYPE, type);
            // Inserts a row under the external video collection with the file's path, size and
            // type. It is skipped if no ContentResolver is available.
            contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(newFile));
        // The scan broadcast is sent as well, so the media scanner indexes the new file.
        context.sendBroadcast(intent);
    }

    /*创建VideoExport*/
    private MediaExporter createVideoExport(int type, final File srcFile, final File destFile) {
        final Context context = StorageManager.getInstance().getAppContext();
        final String srcPath = srcFile.getAbsolutePath();
        //导出文件
        final File tmpFile = getTempFile(destFile);
        // Removes a leftover temp file from an earlier failed or cancelled run.
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
        if ((type & TYPE_INS_RESIZE) == TYPE_INS_RESIZE) {
            // Resize mode is switched on only while the exporter is constructed. It is turned off
            // again right after the abort check.
            EditorInit.setResizeMode(true);
        }
        final MediaExporter encoder = new MediaExporter(context, srcPath, tmpFile.getAbsolutePath(), null);
        // When the editor asks to abort, the topmost activity is finished and the new encoder is
        // released. The null return fails step 2 of startExport.
        if (EditorInit.shouldAbortExport()) {
            IActivityLifecycleService activityManagerService = Axis.Companion.getService(IActivityLifecycleService.class);
            if (activityManagerService != null && activityManagerService.getActivities().size() > 0) {
                Activity activity = activityManagerService.getActivities().get(activityManagerService.getActivities().size() - 1);
                activity.finish();
            }
            // Resize mode is switched off on this path too, so it never stays on after this method
            // returns.
            EditorInit.setResizeMode(false);
            encoder.cancel();
            encoder.release();
            return null;
        }
        EditorInit.setResizeMode(false);
        //配置文件
        EncodeConfig config = AppConfig.INSTANCE.getObject("sdk_encode_param", EncodeConfig.class, new EncodeConfig());
        int crfForHighH264;
        int softEncBitRateForHighH264;
        if (config == null) {
            crfForHighH264 = 22;
            softEncBitRateForHighH264 = 2500;
        } else {
            crfForHighH264 = config.crfForHighH264;
            softEncBitRateForHighH264 = config.softEncBitRateForHighH264;
        }
        // The configured soft-encoder bitrate is only logged, divided by 1000, for example 2500
        // becomes 2.5. The encoder gets the probed originalBitrate.
        KLog.info(TAG, "Export Video Bitrate: " + originalBitrate + "  Config Bitrate:" + softEncBitRateForHighH264 / 1000f);
        //设置编码参数
        encoder.setCrf(crfForHighH264);
        encoder.setBitrate(originalBitrate);
        encoder.setMediaListener(new MediaListener() {
            @Override
            public void onError(int errorType, @NotNull String message) {
                LogFacade.logAlert(TAG, "export Video onError : " + " errorType " + errorType + " s =" + message);
                // Listeners are told first, then memory mode is restored, the encoder is freed,
                // the partial temp file is deleted, and the busy flag is cleared.
                notifyError(new IllegalStateException("Export Video Error! errorType " + errorType + " s =" + message));
                disableMemoryMode();
                encoder.cancel();
                encoder.release();
                videoExport = null;
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
                curExportingFile = null;
            }

            @Override
            public void onEnd() {
                disableMemoryMode();
                encoder.cancel();
                encoder.release();
                videoExport = null;
                LogFacade.logWarn(TAG, "Export Video Success! File Size: " + srcFile.length() + " -> " + tmpFile.length());
                // For example, tmp_export_a.mp4 is renamed to export_a.mp4. If the rename fails,
                // the temp file stays and an error is reported instead of success.
                boolean result = tmpFile.renameTo(destFile);
                LogFacade.logWarn(TAG, "Export Video Success! Rename result: " + destFile + " " + result);
                if (result) {
                    // Only the plain watermarked output is copied to the gallery automatically. An
                    // ins export has insMarkedVideoFile as its destination, so it never matches.
                    if (needSaveVideoToDcim && (destFile.equals(markedVideoFile))) {
                        copy2DCIM(destFile);
                        KLog.info(TAG, "Auto Copy Video 2 DCIM");
                    }
                    //回调
                    notifyExportSuccess(destFile);
                } else {
                    notifyError(new IllegalStateException("Rename Failed! " + tmpFile.getAbsolutePath()));
                }
                // Cleared on both rename outcomes, so a later export can start.
                curExportingFile = null;
            }

            @Override
            public void onProgress(float progress) {
                LogFacade.logWarn(TAG, "export Video onProgress : " + progress);
                // The exporter reports 0 to 1, and listeners get a whole percent. For example,
                // 0.427 becomes 42.
                notifyProgress((int) (progress * 100));
            }

            @Override
            public void onExtraInfo(int i, @Nullable String s) {
                //Not Use
            }
        });

        return encoder;
    }

    /*Move to temp video then rename to destFile*/
    private File getTempFile(File destFile) {
        // The temp file is in the same directory as the destination, so renameTo only has to
        // rename it within that directory.
        return new File(destFile.getParentFile(), "tmp_" + destFile.getName());
    }

    /*复制文件 如果目标文件不存在 则会自动生成目标Dirs*/
    private void copyFileWithDirs(File srcFile, File destFile) throws IOException {
        if (!srcFile.exists()) {
            throw new IOException("File NOT exist! " + srcFile.getAbsolutePath());
        }
        File destDir = destFile.getParentFile();
        // Parent directories are created if missing, so the copy does not fail just because the
        // save directory does not exist yet.
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        FileUtil2.copyFile(srcFile, destFile);
    }

    /**
     * Bit flags that are combined with OR. An export from the original into the ins file passes
     * 0x0003, meaning watermark plus resize.
     */
    private static final int TYPE_MARKED = 0x0001;//添加水印
    private static final int TYPE_INS_RESIZE = 0x0002;//添加缩放
    /*Ins比例*/
    private static final double EXPORT_INSTAGRAM_VIDEO_RATIO = 0.8;
    /*Ins模糊特效目录*/
    private static final String INS_BLUR_EFFECT_PATH = "SodaInsBlurEffect";
    /*模糊特效资源包*/
    private static final String INS_BLUR_EFFECT_FILE_NAME = "stackblur.zip";
    /*特效文件*/
    private static final String OF_EFFECT_NAME = "/effect0.ofeffect";
    /*默认码率*/
    private static final float DEFAULT_VIDEO_BITRATE = 2.5f;

    /**
     * DEFAULT means enableMemoryMode paused nothing. ENABLED means disableMemoryMode has to resume
     * memory mode.
     */
    private static final int MEMORY_MODE_DEFAULT = -1;
    private static final int MEMORY_MODE_ENABLED = 1;

    private static final String TAG = "VideoWatermarkService";

    private void probeSourceVideo(File videoFile) {
        // Skips the probe only when a result already exists and no positive duration is known.
        // Otherwise it probes again.
        if (needResizeInsVideo != null && videoDuring <= 0) {
            return;
        }
        VideoInfo videoInfo = VideoInfoParser.parse(videoFile.getAbsolutePath(), false);
        // The cast to float makes this a fractional division. For example, 1080x1920 gives 0.5625,
        // which means resize, and 1080x1080 gives 1.0, which skips it. A failed parse also leads
        // to resize.
        if (videoInfo != null && (float) videoInfo.width / videoInfo.height > EXPORT_INSTAGRAM_VIDEO_RATIO) {
            this.needResizeInsVideo = false;
            LogFacade.logWarn(TAG, "Skip export video!");
        } else {
            this.needResizeInsVideo = true;
        }
        if (videoInfo != null) {
            //probe 返回的videoDuring为秒
            this.videoDuring = (int) (videoInfo.duration * 1000);
            // A bitrate of 5,242,880 becomes 5120 and then 5.0. A non-positive bitrate falls back
            // to the default of 2.5.
            this.originalBitrate = videoInfo.bitrate > 0 ? videoInfo.bitrate / 1024 / 1024f : DEFAULT_VIDEO_BITRATE;
            LogFacade.logWarn(TAG, "Src video During " + videoDuring + " BitRate: " + videoInfo.bitrate);
        } else {
            originalBitrate = DEFAULT_VIDEO_BITRATE;
        }
    }

    /**
     * Stops and frees an exporter away from the thread that cancelled it. It logs how many
     * milliseconds the stop took.
     */
    public static class CancelTask implements Runnable {
        final MediaExporter encoder;

        public CancelTask(MediaExporter encoder) {
            this.encoder = encoder;
        }

        @Override
        public void run() {
            final long curCameraId = System.currentTimeMillis();
            encoder.cancel();
            encoder.release();
            KLog.info(TAG, "Cancel Finish " + (System.currentTimeMillis() - curCameraId));
        }
    }

    /**
     * Listeners are called on a copy of the list, so one of them can remove itself during the
     * callback.
     */
    private void notifyError(final Throwable throwable) {
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                for (ExportListener listener : new LinkedList<>(listeners)) {
                    listener.onError(throwable);
                }
            }
        });
    }

    /**
     * Posted to the main thread and iterated over a copy, the same way as notifyError.
     */
    private void notifyProgress(final int progress) {
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                for (ExportListener listener : new LinkedList<>(listeners)) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    /**
     * For example, an effect cache directory of /c/effect gives /c/effect/SodaInsBlurEffect.
     */
    private String getEffectPath(String effectPath) {
        return getEffectCacheDir() + "/" + effectPath;
    }

    private String getEffectCacheDir() {
        Context context = StorageManager.getInstance().getAppContext();
        // Creates the effect cache directory on first use, so the unzip step has a parent to write
        // into.
        File videoDir = DiskCache.getCacheDir(context, "effect");
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
        return videoDir.getAbsolutePath();
    }

    @Override
    public File getExportingFile() {
        // Returns null while no export is running. Otherwise it returns the destination that the
        // running export will write.
        if (curExportingFile == null) {
            return null;
        } else {
            return curExportingFile;
        }
    }

    /**
     * 记录复制错误
     */
    private static class CopyErrorHandler<T> implements Consumer<Throwable> {
        static final CopyErrorHandler INSTANCE = new CopyErrorHandler();

        @Override
        public void accept(Throwable throwable) throws Exception {
            KLog.info(TAG, "Copy VideoFile Error! " + throwable);
        }
    }

    /**
     * Forwards an error from frame extraction to the caller's listener if there is one, and prints
     * the stack trace in every case.
     */
    private static class ExportErrorConsumer<T> implements Consumer<Throwable> {
        private final ExportListener listener;

        public ExportErrorConsumer(ExportListener exportListener) {
            listener = exportListener;
        }

        @Override
        public void accept(Throwable throwable) throws Exception {
            if (listener != null) {
                listener.onError(throwable);
            }
            throwable.printStackTrace();
        }
    }

    /**
     * Turns the output path emitted by frame extraction into a File for the caller's listener.
     */
    private static class PathSuccessConsumer<T> implements Consumer<String> {

        private final ExportListener listener;

        public PathSuccessConsumer(ExportListener exportListener) {
            listener = exportListener;
        }

        @Override
        public void accept(String path) throws Exception {
            if (listener != null) {
                listener.onSuccess(new File(path));
            }
        }
    }

    /**
     * Ends a GIF conversion. The encoder is released on both end and error before the caller's
     * listener is notified on the main thread. Progress events are ignored.
     */
    private static class GifExportCallback implements MediaListener {
        private final GifEncoder encoder;
        private final ExportListener listener;
        private final String absolutePath;

        GifExportCallback(GifEncoder encoder, ExportListener listener, String absolutePath) {
            this.encoder = encoder;
            this.listener = listener;
            this.absolutePath = absolutePath;
        }

        @Override
        public void onProgress(float v) {
        }

        @Override
        public void onError(int code, @NotNull final String message) {
            encoder.release();
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        // The encoder's error code is only logged. The listener receives just the
                        // message.
                        listener.onError(new Throwable(message));
                    }
                }
            });
            KLog.error(TAG, "on error, code = " + code + ", message = " + message);
        }

        @Override
        public void onExtraInfo(int i, @NotNull String s) {

        }

        @Override
        public void onEnd() {
            KLog.error(TAG, "video to gif finish.");
            encoder.release();
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        // Reports the path chosen in exportByOutputInfo, which is the file the
                        // encoder was asked to write.
                        listener.onSuccess(new File(absolutePath));
                    }
                }
            });

        }
    }
}
