/*
 * Runs a video export as an RxJava chain and reports the result to an ExportObserver on the main
 * thread. export wraps the caller's observer in an ExportTask. prepareBean then adds watermark
 * effects to the filter session, and createExportChain optionally clips the source video in place,
 * copies the session's filter config into the bean and removes the watermark effects again.
 * runExport then drives a media process and blocks on the task's latch until it ends. Every export
 * started on one handler shares the exporting flag and the CompositeDisposable, and cancel resets
 * both.
 */
package com.yy.bi.videoeditor.export;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ycloud.api.process.e;
import com.ycloud.api.process.p;
import com.ycloud.audio.FFTProcessor;
import com.ycloud.gpuimagefilter.filter.l0;
import com.ycloud.mediaprocess.v;
import com.ycloud.ymrmodel.MediaSampleExtraInfo;
import com.yy.bi.videoeditor.bean.VideoEditBean;
import com.yy.bi.videoeditor.bean.VideoExportBean;
import com.yy.bi.videoeditor.interfaces.VeServices;
import com.yy.bi.videoeditor.util.VideoClipper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExportVideoHandler {
    /**
     * Application context taken in the constructor; runExport throws "mContext is null" when it is
     * absent.
     */
    public final Context context;
    public boolean exporting = false;
    /**
     * Tracks each export's ExportTask, so that cancel can dispose every running export at once.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public ExportVideoHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isExporting() {
        return exporting;
    }

    public final void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * A null disposable is ignored rather than added.
     */
    public final void addDisposableIfPresent(Disposable disposable) {
        if (disposable != null && disposables != null) {
            disposables.add(disposable);
        }
    }

    /**
     * 执行导出流程
     */
    public void export(final l0 playerFilterSession,
                       final VideoExportBean videoExportBean,
                       final ExportObserver<String> observer,
                       final ExportCallback mCallback) {
        // The task receives the caller's observer and is later registered as the process session's
        // listener in runExport, where its latch is awaited.
        ExportTask task = new ExportTask(observer);
        ExportObserver<String> wrapper = new ExportObserver<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // exporting is true from subscribe until success, failure or cancel. onComplete
                // leaves it unchanged.
                exporting = true;
                // The chain's own disposable goes to the task, and the task is then tracked in
                // disposables, which cancel clears.
                task.setUpstream(disposable);
                addDisposable(task);
                // task.onSubscribe receives the task itself as its Disposable, not the raw
                // upstream one.
                task.onSubscribe(task);
            }

            @Override
            public void onProgress2(int progress) {
                super.onProgress2(progress);
                task.onProgress2(progress);
            }

            @Override
            public void onSuccess2(String result) {
                exporting = false;
                // Reports videoExportBean.dstPath, which is the same value that the chain's last
                // map emits as result.
                task.onSuccess2(videoExportBean.dstPath);
                addDisposableIfPresent(task);
            }

            @Override
            public void onFailure2(Throwable error) {
                tv.athena.klog.api.KLog.errorWithThrowable("ExportVideoHandler", "save onFailure", error);
                exporting = false;
                task.onFailure2(error);
                addDisposableIfPresent(task);
            }
        };
        // Preparation and export both run on computation threads. onPrepared fires after the
        // watermark effects are added and before createExportChain is subscribed, and every
        // wrapper callback arrives on the main thread.
        prepareBean(playerFilterSession, videoExportBean)
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .doOnNext(preparedBean -> {
                    if (mCallback != null) {
                        mCallback.onPrepared(videoExportBean);
                    }
                })
                .flatMap(preparedBean -> exportWithFilterSession(playerFilterSession, videoExportBean, task, preparedBean))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(wrapper);
    }

    /**
     * Emits the session on the main thread, then adds the watermark effects on a computation
     * thread, and emits the same bean object it was given.
     */
    public final Observable<VideoExportBean> prepareBean(final l0 playerFilterSession, final VideoExportBean videoExportBean) {
        return Observable.just(playerFilterSession)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(filterSession -> applyWatermarkEffects(videoExportBean, filterSession));
    }

    /**
     * Only watermark == 1 adds effects. A null or empty id list leaves watermarkEffectIds as it
     * was, while a non-empty list is copied into a new ArrayList that applyFilterConfig later
     * walks to remove the same effects.
     */
    private static VideoExportBean applyWatermarkEffects(VideoExportBean videoExportBean, l0 filterSession) throws Exception {
        List<Integer> effectIds = null;
        if (videoExportBean.watermark == 1) {
            effectIds = VeServices.getInstance().getWatermark().addWatermarkEffects(filterSession, videoExportBean.videoDuration);
        }
        if (effectIds != null && effectIds.size() > 0) {
            videoExportBean.watermarkEffectIds = new ArrayList<>(effectIds);
        }
        return videoExportBean;
    }

    /**
     * finalVideoExportBean is not read; the chain uses videoExportBean, which is the same object
     * prepareBean returned.
     */
    private ObservableSource<String> exportWithFilterSession(final l0 playerFilterSession,
                                                     final VideoExportBean videoExportBean, final ExportTask task, final VideoExportBean finalVideoExportBean) throws Exception {
        return createExportChain(playerFilterSession, videoExportBean, task);
    }

    /**
     * 创建export的操作链条。
     */
    public final Observable<String> createExportChain(final l0 playerFilterSession,
                                               final VideoExportBean videoExportBean,
                                               @NonNull final ExportTask task) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                VideoEditBean videoEditBean = videoExportBean.videoEditBean;
                // The clip step runs only when effect mapping is on and the duration is positive.
                // Either branch emits "export" exactly once, and that value is ignored downstream
                // except as a trigger.
                if (videoEditBean.useEffectMapping && videoEditBean.videoDuration > 0) {
                    // For example, /a/clip.mp4 gives /a/clip_1.mp4 as the clip target.
                    final String dstPath = videoEditBean.srcVideoPath.replace(".mp4", "_1.mp4");
                    final String srcPath = videoEditBean.srcVideoPath;
                    final VideoClipper clipper = new VideoClipper();
                    clipper.setMediaListener(new e() {
                        @Override
                        public void onError(int i, String s) {
                            // A clip failure is only logged: the chain still emits, and the
                            // unclipped source is exported.
                            tv.athena.klog.api.KLog.debug("ExportVideoHandler", "ExportVideoHandler.export.onError()," + i + "," + s);
                            clipper.release();
                            emitter.onNext("export");
                        }

                        @Override
                        public void onEnd() {
                            tv.athena.klog.api.KLog.debug("ExportVideoHandler", "ExportVideoHandler.export.onEnd()");
                            clipper.release();
                            // Renaming the clipped file over the source means runExport, which
                            // reads srcVideoPath, processes the clipped video.
                            new File(dstPath).renameTo(new File(srcPath));
                            emitter.onNext("export");
                        }

                        @Override
                        public void onExtraInfo(int i, String s) {
                        }

                        @Override
                        public void onProgress(float v) {
                        }
                    });
                    tv.athena.klog.api.KLog.debug("ExportVideoHandler", "begin clip video");
                    // Clips from 0 to videoDuration, cast to int.
                    clipper.clip(srcPath, 0, (int) videoExportBean.videoEditBean.videoDuration, dstPath);
                    tv.athena.klog.api.KLog.debug("ExportVideoHandler", "end clip video");
                } else {
                    // With no effect mapping, or with a zero or negative duration, the source file
                    // is exported unchanged.
                    emitter.onNext("export");
                }
            }
        }).observeOn(io.reactivex.schedulers.Schedulers.computation())
                .doOnNext(s -> applyFilterConfig(playerFilterSession, videoExportBean, s))
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .doOnNext(s -> ExportVideoHandler.this.runExport(videoExportBean, task, s))
                .map(s -> getExportPath(videoExportBean, s));
    }

    /**
     * Runs after the clip step. It stores the session's l() string in videoExportBean.filter,
     * which runExport hands to the process session. It then passes each stored watermark effect id
     * to p and empties the list, so a repeated call passes nothing twice. A null session or null
     * bean throws, which ends the export through onFailure2.
     */
    private static void applyFilterConfig(l0 playerFilterSession,
                                          VideoExportBean videoExportBean, String s) throws Exception {
        tv.athena.klog.api.KLog.info("ExportVideoHandler", "apply export");
        if (playerFilterSession != null) {
            if (videoExportBean != null) {
                String filterConfig = playerFilterSession.l();
                tv.athena.klog.api.KLog.info("ExportVideoHandler", "filterConfig=>" + filterConfig);
                videoExportBean.filter = filterConfig;
                // 移除原视频水印贴纸
                if (videoExportBean.watermark == 1 && !videoExportBean.watermarkEffectIds.isEmpty()) {
                    for (Integer id : videoExportBean.watermarkEffectIds) {
                        playerFilterSession.p(id);
                    }
                    videoExportBean.watermarkEffectIds = Collections.emptyList();
                }
            } else {
                throw new Exception("videoExportBean is null");
            }
        } else {
            throw new Exception("playerFilterSessionWrapper is null");
        }
    }

    /**
     * The chain's final value is always dstPath; the incoming string is ignored.
     */
    private static String getExportPath(VideoExportBean videoExportBean, String s) throws Exception {
        tv.athena.klog.api.KLog.info("ExportVideoHandler", "end export");
        return videoExportBean.dstPath;
    }

    /**
     * Blocks the calling computation thread until the media process ends. It validates its inputs,
     * configures the audio service and the process session, starts the session, then waits on the
     * task's latch. Each missing input throws an Exception with its own message, checked in this
     * order: context, beans, paths, source file.
     */
    private void runExport(final VideoExportBean videoExportBean,
                            final ExportTask task,
                            final String mediaSessionId) throws Exception {
        tv.athena.klog.api.KLog.info("ExportVideoHandler", "start export");
        if (context != null) {
            if (videoExportBean != null && videoExportBean.videoEditBean != null) {
                String videoPath = videoExportBean.dstPath;
                VideoEditBean videoEditBean = videoExportBean.videoEditBean;
                String srcMp4Path = videoEditBean.srcVideoPath;
                if (!TextUtils.isEmpty(srcMp4Path) && !TextUtils.isEmpty(videoPath)) {
                    if (new File(srcMp4Path).exists()) {
                        v service = new v(context);
                        String audioPath = videoEditBean.bgMusicPath;
                        float videoVolume = videoEditBean.bgVideoVolRate;
                        float audioVolume = videoEditBean.bgMusicVolRate;
                        service.m(audioVolume);
                        service.n(videoVolume);
                        // magicAudioFilePath is used unless i.a rejects it. Otherwise a non-empty
                        // bgMusicPath is used, and with neither, no audio path is set.
                        if (!com.ycloud.toolbox.common.i.a(videoExportBean.magicAudioFilePath)) {
                            service.l(videoExportBean.magicAudioFilePath);
                        } else if (!TextUtils.isEmpty(audioPath)) {
                            service.k(audioPath);
                        }
                        // 码率
                        int videoBitrate = videoExportBean.getVideoBitrate();
                        // The face model is looked up next to the source, e.g. /a/clip.mp4 gives
                        // /a/model/of_face; null is passed when that file does not exist.
                        String resDir = new File(videoExportBean.videoEditBean.srcVideoPath).getParent();
                        File faceModelFile = new File(resDir + File.separator + "model" + File.separator + "of_face");
                        String faceModelPath = faceModelFile.exists() ? faceModelFile.getPath() : null;
                        p processSession = new p(context, srcMp4Path, videoPath, service, true, false, faceModelPath);
                        processSession.j(21);
                        // The bitrate is divided by 1000, e.g. 4000000 becomes 4000.0.
                        processSession.k(((float) videoBitrate) / 1000);
                        AudioSpectrumListener audioListener = null;
                        // Only edits that ask for frequency data get a listener, and it reads
                        // bgMusicPath.
                        if (videoEditBean.needFrequency) {
                            audioListener = new AudioSpectrumListener(videoEditBean.bgMusicPath);
                            processSession.l(audioListener);
                        }
                        // Both setters get the same filter string; an empty or null filter skips
                        // both calls.
                        if (!TextUtils.isEmpty(videoExportBean.filter)) {
                            processSession.b(videoExportBean.filter);
                            processSession.f().e(videoExportBean.filter);
                        }
                        processSession.m(task); // 注册回调
                        task.setMediaProcess(processSession);
                        try {
                            processSession.d();
                        } catch (Exception e) {
                            task.getLatch().countDown();
                        }
                        try {
                            // Blocks this thread until the latch reaches zero.
                            task.getLatch().await();
                        } catch (InterruptedException e) {
                            task.getLatch().countDown();
                            tv.athena.klog.api.KLog.errorWithThrowable("ExportVideoHandler", "export error ", e);
                        }

                        // The listener is released only after the wait, so its reader outlives the
                        // running process.
                        if (audioListener != null) {
                            audioListener.release();
                        }
                        task.finish();
                        // A disposed task returns normally even without success, so a cancelled
                        // export raises no error. Otherwise the task's error, or a generic one, is
                        // thrown into the chain and reaches onFailure2.
                        if (!task.isSucceeded() && !task.isDisposed()) {
                            Exception e = task.getError();
                            if (e != null) {
                                throw e;
                            } else {
                                throw new Exception("export end error");
                            }
                        }
                    } else {
                        throw new Exception("bg video is no find");
                    }
                } else {
                    throw new Exception("srcPath or desPath is empty!");
                }
            } else {
                throw new Exception("videoExportBean or videoEditBean is null");
            }
        } else {
            throw new Exception("mContext is null");
        }
    }

    /**
     * 取消所有export操作
     */
    public void cancel() {
        // A disposed chain calls neither success nor failure, so exporting is reset here.
        exporting = false;
        // clear disposes every tracked task but leaves the container usable for later exports.
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Called on a computation thread after watermark preparation and before the export chain
     * starts.
     */
    public interface ExportCallback {

        void onPrepared(VideoExportBean videoExportBean);

    }

    /**
     * 实时解析频谱候选
     */
    public static class AudioSpectrumListener implements com.ycloud.api.videorecord.d {

        public FFTProcessor fftProcessor = new FFTProcessor();
        public com.ycloud.audio.d pcmReader;
        /**
         * Read position compared with each sample's sampleTimeUs; a full buffer read advances it
         * by 20.
         */
        public int bytePosition = 0;
        /**
         * Counts calls to b, so that only every other frame is analysed.
         */
        public int frameCount = 0;

        public AudioSpectrumListener(String audioPath) {
            fftProcessor.e(1024);
            fftProcessor.h(true);
            pcmReader = new com.ycloud.audio.d(Integer.MAX_VALUE);
            pcmReader.m(audioPath, 0, -1, false);
            pcmReader.p(0);
        }

        @Override
        public void a(MediaSampleExtraInfo sampleExtraInfo) {
            // nothing
        }

        @Override
        public void b(MediaSampleExtraInfo sampleExtraInfo, long sampleTimeUs) {
            tv.athena.klog.api.KLog.info("ExportVideoHandler", "sample deltaMS " + sampleTimeUs);
            // Calls 1, 3 and 5 continue, while calls 2 and 4 return early; skipped frames get no
            // spectrum data.
            if (++frameCount % 2 != 1) { //降低频谱插入的周期
                return;
            }
            // Buffer of 3528 bytes.
            byte[] buffer = new byte[20 * 3528 / 20]; //约 20ms 的音频数据
            // Catches the reader up to the sample time. With full reads, a sample at 65 reads at
            // positions 0, 20 and 40, then stops at 60, because 60 + 20 is not below 65.
            while (bytePosition + 20 < sampleTimeUs) {
                tv.athena.klog.api.KLog.info("ExportVideoHandler", "read start position " + bytePosition);
                int readSize = pcmReader.f(buffer, buffer.length, bytePosition);
                // A result of zero or less ends the loop, and the spectrum is taken from the data
                // already fed in.
                if (readSize <= 0) {
                    break;
                }
                fftProcessor.g(buffer, 0, readSize, 2);
                // 计算下一组音频数据位置
                int positionDelta = (int) (20L * readSize / buffer.length);
                bytePosition += positionDelta;
            }
            computeSpectrum(sampleExtraInfo);
        }

        /**
         * Called by runExport once the latch wait is over.
         */
        public void release() {
            fftProcessor.b();
            pcmReader.g();
        }

        public final void computeSpectrum(MediaSampleExtraInfo sampleExtraInfo) {
            if (sampleExtraInfo != null) {
                // Each of the 512 values is scaled by 255 and narrowed to byte, e.g. 0.4 becomes
                // 102, and the array is attached to the sample.
                float[] spectrumData = new float[512];
                byte[] spectrumData8 = new byte[512];
                fftProcessor.d(spectrumData, 512);
                for (int i = 0; i < 512; i++) {
                    byte data = (byte) (spectrumData[i] * 255);
                    if (data >= Byte.MIN_VALUE && data <= Byte.MAX_VALUE) {
                        spectrumData8[i] = data;
                    }
                }
                tv.athena.klog.api.KLog.debug("ExportVideoHandler", "spectrum data " + spectrumData8);
                sampleExtraInfo.setRhythmFrequencyData(spectrumData8);
            }
        }
    }
}
