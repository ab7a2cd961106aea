/*
 * Runs a video export as a reactive chain and reports the result to a ResultObserver. exportVideo
 * maps the bean through ExportResultMapper and tells the optional callback it is prepared.
 * createSaveObservable then optionally clips the source video, stores the session's filter config
 * in the bean and removes watermark effects from the live session. It then calls runExport, which
 * blocks on the ExportVideoDisposable's latch until MediaExporter ends. The final value is the
 * bean's dstPath. applyWatermark adds the watermark effects whose ids are later removed.
 */
package app.export;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.template.edit.videoeditor.bean.VideoEditBean;
import com.template.edit.videoeditor.bean.VideoExportBean;
import com.ycloud.audio.FFTProcessor;
import com.ycloud.ymrmodel.MediaSampleExtraInfo;
import com.yy.mobile.util.YYFileUtils;

import app.logging.LogFacade;
import media.MediaConfigManager;
import media.audio.AudioDecoder;
import media.editor.export.ExportListener;
import media.editor.export.MediaExporter;
import media.editor.sample.AudioSampleListener;
import media.filter.session.FilterSession;
import media.mix.AudioMixConfig;
import media.util.file.MediaPathChecker;
import videoclip.core.api.clip.GifEncoder;

import j.b.b0;
import j.b.c0;
import j.b.e0;
import j.b.s0.a;
import j.b.s0.b;
import j.b.v0.o_2;
import j.b.z;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.SneakyThrows;
import vendor.platform.info.SdkInfo;

public class ExportVideoHandle {

    private static final String TAG = "ExportVideoHandle";
    /**
     * Holds the application context taken in the constructor rather than the context passed in.
     */
    public Context context;
    /**
     * Holds in-flight export disposables; addDisposable and removeDisposable are the only code
     * here that changes it.
     */
    public a disposables = new a();

    public ExportVideoHandle(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Each call builds its own ExportVideoDisposable around observer, and processObserver only
     * bridges the chain's events to it and to this handle's bookkeeping. Progress, result and
     * failure reach observer through the disposable, and the result passed on is bean.dstPath.
     */
    public void exportVideo(final FilterSession session, final VideoExportBean bean, final ResultObserver<String> observer, final ExportCallback callback) {
        final ExportVideoDisposable disposable = new ExportVideoDisposable(observer);
        ResultObserver<String> processObserver = new ResultObserver<String>() {
            @Override
            public void onProgress3(int p) {
                super.onProgress3(p);
                if (disposable != null) {
                    disposable.onProgress3(p);
                }
            }

            @Override
            public void onSubscribe(b d) {
                setExporting(true);
                disposable.setUpstreamDisposable(d);
                addDisposable(disposable);
                if (disposable != null) {
                    disposable.onSubscribe(disposable);
                }
            }

            @Override
            public void onSuccess(String srcPath) {
                LogFacade.logWarn(TAG, "save onSuccess", bean.dstPath);
                setExporting(false);
                if (disposable != null) {
                    disposable.onResult(bean.dstPath);
                }
                removeDisposable(disposable);
            }

            @Override
            public void onFailure(Throwable e) {
                LogFacade.logThrowable(TAG, "save onFailure", e);
                setExporting(false);
                if (disposable != null) {
                    disposable.onFailure(e);
                }
                removeDisposable(disposable);
            }
        };

        // Both onPrepared and chainExport act on the bean passed in here.
        z<String> export =
                prepareBean(session, bean)
                        .observeOn(j.b.c1.b.c())
                        .doOnNext(videoExportBean -> {
                            if (callback != null) {
                                callback.onPrepared(bean);
                            }
                        }).flatMap(new o_2<VideoExportBean, e0<String>>() {
                    @Override
                    public e0 apply(VideoExportBean videoExportBean) throws Exception {
                        return chainExport(session, bean, disposable, videoExportBean);
                    }
                });
        // The outcome is delivered on the same scheduler that prepareBean subscribes on.
        export.observeOn(j.b.q0.c.a.a()).subscribe(processObserver);
    }

    public void addDisposable(b disposable) {
        disposables.b(disposable);
    }

    /**
     * Returns false when either the argument or the container is null, without calling into the
     * container.
     */
    public boolean removeDisposable(b disposable) {
        if (disposable != null && disposables != null) {
            return disposables.a(disposable);
        }
        return false;
    }


    private e0 chainExport(FilterSession session, VideoExportBean bean, ExportVideoDisposable disposable, final VideoExportBean bean1) throws Exception {
        return createSaveObservable(session, bean, disposable);
    }

    /**
     * Starts from the session on one scheduler and runs the mapper, which receives this handle and
     * the bean, on another.
     */
    public final z<VideoExportBean> prepareBean(FilterSession session, VideoExportBean bean) {
        return z.just(session).subscribeOn(j.b.q0.c.a.a())
                .observeOn(j.b.c1.b.c())
                .map(new ExportResultMapper(this, bean));
    }

    /**
     * Emits one "export" item once the optional clip step is done. Then, in order, it validates
     * inputs, records the filter config, removes watermark effects, runs the blocking export and
     * maps the item to bean.dstPath. An exception thrown in any doOnNext ends the chain through
     * onFailure.
     */
    public final z<String> createSaveObservable(final FilterSession session, final VideoExportBean bean, @NonNull final ExportVideoDisposable disposable) {
        return z.create(new c0<String>() {
            @Override
            public void subscribe(final b0<String> emitter) throws Exception {
                if (bean.videoEditBean.useEffectMapping && bean.videoEditBean.mVideoDuration > 0) {
                    String tempClipPath = bean.videoEditBean.mSrcVideoPath;
                    // The clip target sits beside the source: /v/a.mp4 becomes /v/a_1.mp4, while
                    // /v/a.mov becomes /v/a.mov_1.mp4.
                    final String src = tempClipPath.endsWith(".mp4")
                            ? tempClipPath.substring(0, tempClipPath.length() - 4) + "_1.mp4"
                            : tempClipPath + "_1.mp4";
                    final GifEncoder encoder = new GifEncoder();
                    encoder.setMediaListener(new ExportListener() {
                        @Override
                        public void onProgress(float progress) {

                        }

                        @Override
                        public void onExtraInfo(int phase, String info) {

                        }

                        // An error still emits, so the export goes on with the source left
                        // unclipped.
                        @Override
                        public void onError(int error, String info) {
                            if (encoder != null) {
                                encoder.release();
                            }
                            Log.d(TAG, "onError");
                            emitter.onNext("export");
                        }

                        // On success the clipped file is copied back over the source path, so
                        // runExport reads the clipped video from mSrcVideoPath.
                        @Override
                        public void onEnd() {
                            if (encoder != null) {
                                encoder.release();
                            }
                            Log.d(TAG, "onEnd");
                            YYFileUtils.copyFile(src, tempClipPath);
                            emitter.onNext("export");
                        }
                    });
                    Log.d(TAG, "begin clip video");
                    // Clips from 0 to mVideoDuration; the item is emitted only from onEnd or
                    // onError.
                    encoder.clip(tempClipPath, 0, (int) bean.videoEditBean.mVideoDuration, src);
                    Log.d(TAG, "end clip video");
                } else {
                    emitter.onNext("export");
                }
            }
        }).observeOn(j.b.c1.b.c())
                .doOnNext(extra -> {
                    LogFacade.logWarn(TAG, "apply export");
                    if (session == null) {
                        throw new Exception("playerFilterSessionWrapper is null");
                    }

                    if (bean == null) {
                        throw new Exception("videoExportBean is null");
                    }

                    // The config string is taken before the watermark effects are removed, so
                    // bean.filter still holds them while the live session no longer does.
                    final String filterConfig = session.getFilterConfig();
                    LogFacade.logWarn(TAG, "filterConfig=>" + filterConfig);
                    bean.filter = filterConfig;

                    if (bean.mWatermark == 1) {
                        if (!bean.mWatermarkEffectIds.isEmpty()) {
                            for (Integer id : bean.mWatermarkEffectIds) {
                                session.removeEffect(id);
                            }
                            // The ids are replaced with an empty list, so a repeated pass finds
                            // nothing to remove.
                            bean.mWatermarkEffectIds = Collections.emptyList();
                        }
                    }
                })
                .observeOn(j.b.c1.b.c())
                .doOnNext(extra -> runExport(bean, disposable, extra))
                .map(new o_2<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        LogFacade.logWarn(TAG, "end export");
                        return bean.dstPath;
                    }
                });
    }

    /**
     * Validates the context, bean and paths, builds the audio mix and the MediaExporter, then
     * blocks this thread until the disposable's latch is released. It returns normally on finish
     * or disposal and throws otherwise.
     */
    private void runExport(VideoExportBean videoExportBean, ExportVideoDisposable disposable, String dstPath) throws Exception {
        LogFacade.logWarn(TAG, "start export");
        if (context == null) {
            throw new Exception("mContext is null");
        }

        if (videoExportBean == null || videoExportBean.videoEditBean == null) {
            throw new Exception("videoExportBean or videoEditBean is null");
        }

        String dstVideoPath = videoExportBean.dstPath;
        String srcVideo = videoExportBean.videoEditBean.mSrcVideoPath;
        if (TextUtils.isEmpty(srcVideo) || TextUtils.isEmpty(dstVideoPath)) {
            throw new Exception("srcPath or desPath is empty!");
        }

        if (!new File(srcVideo).exists()) {
            String errInfo = "";
            errInfo += "videoExportBean videoinfo（";
            if (videoExportBean == null) {
                errInfo += "null";
            } else {
                errInfo += "duration：" + videoExportBean.videoDuration;
            }
            errInfo += ")";
            errInfo += "  bean（";
            if (videoExportBean.videoEditBean == null) {
                errInfo += "null";
            } else {
                errInfo += "duration：" + videoExportBean.videoEditBean.mVideoDuration;
            }
            errInfo += ")";
            errInfo += "  srcPath=" + srcVideo;
            throw new Exception("bg video is no find");
        }

        final AudioMixConfig audioMixConfig = new AudioMixConfig(context);
        VideoEditBean videoEditBean = videoExportBean.videoEditBean;
        String bgMusicPath = videoEditBean.mBgMusicPath;
        final float bgVideoVolRate = videoEditBean.mBgVideoVolRate;
        audioMixConfig.setBgMusicVolume(videoEditBean.mBgMusicVolRate);
        audioMixConfig.setBgVideoVolume(bgVideoVolRate);

        // A magic audio file, when present, is used instead of the background music path.
        if (!MediaPathChecker.isEmpty(videoExportBean.mMagicAudioFilePath)) {
            audioMixConfig.setMagicAudioPath(videoExportBean.mMagicAudioFilePath);
        } else if (!TextUtils.isEmpty(bgMusicPath)) {
            audioMixConfig.setBgMusicPath(bgMusicPath);
        }

        int videoBitRate = videoExportBean.getVideoBitrate();

        // The face model is looked up beside the source video, so /v/a.mp4 gives /v/model/of_face;
        // a missing directory passes null.
        File faceModelDir = new File(new File(videoExportBean.videoEditBean.mSrcVideoPath).getParent() + File.separator + "model" + File.separator + "of_face");
        String of_modelPath = null;
        if (faceModelDir.exists()) {
            of_modelPath = faceModelDir.getPath();
        }

        MediaConfigManager.getInstance().setSdkInfo(SdkInfo.fromContext(context));

        MediaExporter mediaExporter = new MediaExporter(context, srcVideo, dstVideoPath, audioMixConfig, true, false, of_modelPath);
        mediaExporter.setEncodeType(21);
        // The bitrate is divided by 1000, so 4000000 becomes 4000.0.
        mediaExporter.setBitrate((float) videoBitRate * 1.0f / 1000f);

        RhythmSpectrumListener rhythmSpectrumListener = null;
        if (videoExportBean.videoEditBean.needFrequency) {
            rhythmSpectrumListener = new RhythmSpectrumListener(videoExportBean.videoEditBean.mBgMusicPath);
            mediaExporter.setAudioSampleListener(rhythmSpectrumListener);
        }

        if (!TextUtils.isEmpty(videoExportBean.filter)) {
            mediaExporter.setFilterConfig(videoExportBean.filter);
            mediaExporter.getFilterManager().applyFilterConfig(videoExportBean.filter);
        }
        // The disposable is both the exporter's listener and its holder, so it receives the export
        // events and is what releaseEncoder later acts on.
        mediaExporter.setExportListener(disposable);
        disposable.setEncoder(mediaExporter);

        Exception startError = null;
        try {
            mediaExporter.startExport();
        } catch (Exception e) {
            // A failed start counts the latch down so the wait below returns. The end check then
            // reports the stored error, this start error, or a generic one.
            LogFacade.logThrowable(TAG, "start export error ", e);
            startError = e;
            disposable.getLatch().countDown();
        }

        try {
            disposable.getLatch().await();
        } catch (InterruptedException e) {
            disposable.getLatch().countDown();
            LogFacade.logThrowable(TAG, "export error ", e);
        }

        if (rhythmSpectrumListener != null) {
            rhythmSpectrumListener.release();
        }

        // Listener and encoder are released whether the export finished, failed or was
        // interrupted.
        disposable.releaseEncoder();

        // A disposed export returns without throwing, so a cancel is not reported as an error.
        if (!disposable.isFinished() && !disposable.isDisposed()) {
            Exception e = disposable.getError();
            if (e == null) {
                e = startError;
            }
            if (e == null) {
                e = new Exception("export end error");
            }
            throw e;
        }
    }

    /**
     * Decodes the background music alongside the export and attaches spectrum bytes to sample
     * infos. position tracks how far into the audio has been read, advanced by steps derived from
     * each read's length.
     */
    public class RhythmSpectrumListener implements AudioSampleListener {

        public AudioDecoder decoder;
        public FFTProcessor fft = new FFTProcessor();
        public int position = 0;
        public int frameCounter = 0;

        public RhythmSpectrumListener(String audioPath) {
            fft.e(1024);
            fft.h(true);
            decoder = new AudioDecoder(Integer.MAX_VALUE);
            decoder.open(audioPath, 0, -1, false);
            decoder.seek(0);
        }

        @Override
        public void onSampleDelta(MediaSampleExtraInfo mediaSampleExtraInfo, long deltaMS) {
            LogFacade.logWarn(TAG, "sample deltaMS " + deltaMS);
            frameCounter++;
            //跳帧
            if (frameCounter % 2 != 1)  return;

            byte[] data = new byte[3528];
            int HZ = 20;
            while (position + HZ < deltaMS) {
                LogFacade.logWarn(TAG, "read start position " + position);
                int l = decoder.read(data, data.length, position);
                if (l <= 0) break;

                fft.g(data, 0, l, 2);
                int stepMS = (int) ((long) HZ * (long) l / (long) data.length);
                if (stepMS <= 0) break;
                position += stepMS;

            }
            // The spectrum is published even when no read happened, for example when position is
            // already within 20 of deltaMS.
            publishSpectrum(mediaSampleExtraInfo);
        }

        @Override
        public void onSampleReady(MediaSampleExtraInfo mediaSampleExtraInfo) {

        }

        public void release() {
            fft.b();
            decoder.release();
        }

        /**
         * Scales each of the 512 values by 255 and narrows it to a byte, so 0.5 gives 127; a null
         * info publishes nothing.
         */
        public final void publishSpectrum(MediaSampleExtraInfo mediaSampleExtraInfo) {
            if (mediaSampleExtraInfo != null) {
                float[] ir = new float[512];
                byte[] ib = new byte[512];
                fft.d(ir, ir.length);
                for (int i = 0; i < ir.length; i++) {
                    byte x = (byte) (ir[i] * 255);
                    if (x >= Byte.MIN_VALUE && x <= Byte.MAX_VALUE)
                        ib[i] = x;
                }
                LogFacade.logVerbose(TAG, "spectrum data " + ib);
                mediaSampleExtraInfo.setRhythmFrequencyData(ib);
            }
        }
    }

    /**
     * SneakyThrows lets the checked exception from addWatermarkIds escape without a throws clause;
     * the same bean comes back with its watermark ids set.
     */
    @SneakyThrows
    public VideoExportBean applyWatermark(VideoExportBean bean, FilterSession session){
        //加上水印
        addWatermarkIds(bean, session);
        return bean;
    }

    /**
     * Adds watermark segments with an empty nickname over bean.videoDuration only when mWatermark
     * is 1. It stores a mutable copy of the ids for createSaveObservable to remove later. When
     * nothing is added, the bean keeps its existing list.
     */
    private VideoExportBean addWatermarkIds(VideoExportBean bean, FilterSession session) throws Exception {
        List<Integer> watermarkEffectIds = Collections.emptyList();
        if (bean.mWatermark == 1) {
            watermarkEffectIds = EffectApplier.getInstance().addWatermarkMasks(session, context, "", bean.videoDuration);
        }
        if (watermarkEffectIds != null && watermarkEffectIds.size() > 0) {
            bean.mWatermarkEffectIds = new ArrayList<>(watermarkEffectIds);
        }
        return bean;
    }

    /**
     * Set by whichever export last subscribed, succeeded or failed, and shared by all calls on
     * this handle.
     */
    public boolean exporting;

    private boolean setExporting(boolean exporting) {
        return this.exporting = exporting;
    }

    /**
     * onPrepared runs after prepareBean, on the scheduler that stage observes on, and before the
     * save step starts.
     */
    public static interface ExportCallback {
        void onPrepared(VideoExportBean bean);
    }
}
