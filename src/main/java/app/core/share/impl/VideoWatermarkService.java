/*
 * Produces watermarked copies of one video and saves videos and covers to the camera folder. init
 * fixes the three files, and an export then runs on an IO thread and reports to the registered
 * listeners on the main thread. exportingFile is shared state: it is set while an export runs and
 * cleared on success, error or cancel. Only one export runs at a time.
 */
package app.core.share.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import app.share.WatermarkHelper;
import app.util3.FileUtil2;
import app.util3.StorageManager;

import com.template.share.service.IVideoWatermarkService;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

import media.effect.group.EffectGroup;

/**
 * The share pages' watermark service: adds the watermark through WatermarkHelper and writes the
 * marked copies beside the given video. The video engine is not rebuilt, so its export writes the
 * source's frames unchanged.
 */
public final class VideoWatermarkService implements IVideoWatermarkService {
    /**
     * Callbacks are always walked over a copy, so a listener may add or remove listeners while it
     * is being called.
     */
    private final LinkedList<ExportCallback> listeners = new LinkedList<>();
    private File originalVideoFile;
    private File markedVideoFile;
    private File insMarkedVideoFile;
    private File exportingFile;
    private Disposable exportDisposable;
    private boolean needSaveDCIM;
    private int videoDuration;

    @Override
    public void init(File trueFile, File waterMarkFile, int logoX) {
        originalVideoFile = trueFile;
        // Example: trueFile /a/v.mp4 with no waterMarkFile gives /a/export_v.mp4, and the ins copy
        // below becomes /a/ins_export_v.mp4.
        markedVideoFile = waterMarkFile != null ? waterMarkFile : new File(trueFile.getParentFile(), "export_" + trueFile.getName());
        insMarkedVideoFile = new File(markedVideoFile.getParentFile(), "ins_" + markedVideoFile.getName());
        // The logoX argument is kept as videoDuration and handed to addOfficialWatermark.
        videoDuration = logoX;
    }

    @Override
    public void setNeedSaveDCIM(boolean needSaveDCIM) {
        this.needSaveDCIM = needSaveDCIM;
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
    public File getOriginalVideoFile() {
        return originalVideoFile;
    }

    @Override
    public File getExportingFile() {
        return exportingFile;
    }

    @Override
    public void copy2DCIM(File origin) {
        // No gallery folder without mounted storage and its permission.
        String cameraDir = StorageManager.getInstance().getCameraDir();
        // A missing folder is reported through onError on the main thread, not thrown.
        if (cameraDir == null) {
            notifyError(new IOException("No gallery folder"));
            return;
        }
        try {
            // cameraDir is joined to the file name with no separator added.
            File dest = new File(cameraDir + StorageManager.createVideoFileName());
            FileUtil2.copyFile(origin, dest);
            scanMediaFile(dest, "video/mp4");
        } catch (IOException e) {
            notifyError(e);
        }
    }

    @Override
    public String saveBitamp2DCIMSync(Bitmap origin) {
        String cameraDir = StorageManager.getInstance().getCameraDir();
        if (cameraDir == null) {
            // This is the only path that returns null; the bitmap is not written in that case.
            return null;
        }
        String path = cameraDir + StorageManager.createCoverFileName();
        FileUtil2.saveBitmap(origin, path, Bitmap.CompressFormat.JPEG, 100);
        scanMediaFile(new File(path), "image/jpeg");
        return path;
    }

    @Override
    public void exportMarkedVideo(String videoId) {
        // A non-empty marked file counts as already exported: src is null, so it is reported again
        // without being copied.
        export(videoId, markedVideoFile.length() > 0 ? null : originalVideoFile, markedVideoFile);
    }

    @Override
    public void exportInsMarkedVideo(String videoId) {
        // The ins copy is marked from the original when there is one, else it is the marked video.
        File src = originalVideoFile != null && originalVideoFile.length() > 0 ? originalVideoFile : markedVideoFile;
        // Example: when ins_export_v.mp4 already holds bytes, src is null and only success is
        // reported.
        export(videoId, insMarkedVideoFile.length() > 0 ? null : src, insMarkedVideoFile);
    }

    @Override
    public void exportByOutputInfo(String videoId, String outputInfo, ExportCallback callback) {
        // The callback is registered even when another export is running and this request is
        // dropped; it then hears that export's result.
        addListener(callback);
        export(videoId, originalVideoFile, new File(outputInfo));
    }

    /** src null: dest is already exported and is reported as it is. */
    private void export(final String videoId, final File src, final File dest) {
        // A second export while one runs is dropped silently, and its caller gets no callback for
        // it.
        if (exportingFile != null) {
            return;
        }
        exportingFile = dest;
        // Progress 0 is sent on the caller's thread before any work starts; no later progress
        // values are sent.
        notifyProgress(0);
        exportDisposable = Observable.fromCallable(() -> {
                    if (src != null) {
                        WatermarkHelper.getInstance().addOfficialWatermark(new EffectGroup(), StorageManager.getInstance().getContext(), videoId, videoDuration);
                        FileUtil2.copyFile(src, dest);
                    }
                    // The reference comparison is true only for the markedVideoFile object itself,
                    // which is what exportMarkedVideo passes. A new File with the same path, as
                    // exportByOutputInfo builds, does not match.
                    if (needSaveDCIM && dest == markedVideoFile) {
                        // A failed gallery copy is posted to listeners as an error, yet the export
                        // still completes and onSuccess follows.
                        copy2DCIM(dest);
                    }
                    return dest;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    // Cleared before the listeners run, so a listener can start the next export
                    // from inside onSuccess.
                    exportingFile = null;
                    for (ExportCallback listener : new LinkedList<>(listeners)) {
                        listener.onSuccess(file);
                    }
                }, error -> {
                    exportingFile = null;
                    notifyError(error);
                });
    }

    @Override
    public void cancel() {
        if (exportDisposable != null) {
            exportDisposable.dispose();
            // After dispose neither subscriber runs, so listeners hear nothing about a cancelled
            // export.
            exportDisposable = null;
        }
        exportingFile = null;
    }

    @Override
    public void addListener(ExportCallback listener) {
        // Null and duplicate listeners are ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(ExportCallback listener) {
        listeners.remove(listener);
    }

    private void scanMediaFile(File file, String mimeType) {
        Context context = StorageManager.getInstance().getContext();
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{mimeType}, null);
    }

    private void notifyProgress(final int progress) {
        for (ExportCallback listener : new LinkedList<>(listeners)) {
            listener.onProgress(progress);
        }
    }

    private void notifyError(final Throwable t) {
        // Errors can come from the IO thread (copy2DCIM) or the main thread, so delivery is always
        // posted to the main thread.
        YYTaskExecutor.postToMainThread(() -> {
            for (ExportCallback listener : new LinkedList<>(listeners)) {
                listener.onError(t);
            }
        });
    }
}
