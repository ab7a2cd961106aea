/*
 * Runs video crops as ffmpeg command lines through one RxFFMpeg instance and reports their
 * progress, errors and end to a CropperListener. Each startCrop builds its command string and
 * subscribes an FFMpegObserver. The observer stores the subscription in mDisposable, which is what
 * cancel() disposes. The trim-and-crop variant chains two commands through a temporary file and
 * maps their progress onto one scale. release() must come last, since it cancels and then releases
 * the shared RxFFMpeg.
 */
package com.template.util.videocropper;

import android.graphics.Rect;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.template.util.FileUtil;
import com.template.util.GsonUtil;
import com.template.util.videocropper.view.RxFFMpeg;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

public class MyVideoCropper {
    public static final String TAG = "MyVideoCropper";
    /**
     * May be null; every callback checks it first, so events arriving without a listener are
     * dropped.
     */
    public CropperListener mCropperListener;
    /**
     * The subscription of the latest crop. It is replaced in onSubscribe, so cancel() reaches only
     * the most recently started crop.
     */
    public Disposable mDisposable;
    /***
     * 要被关闭!!!
     */
    public RxFFMpeg mRxFFMpeg = new RxFFMpeg();

    /**
     * The null and isDisposed checks let this run when no crop was ever started or the last one
     * already ended.
     */
    public void cancel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = null;
        mRxFFMpeg.cancel();
    }

    /**
     * Cancels first so no subscription is left running against the released RxFFMpeg.
     */
    public void release() {
        cancel();
        mRxFFMpeg.release();
    }

    public void setCropperListener(CropperListener listener) {
        mCropperListener = listener;
    }

    /**
     * Trims to a time range, crops to cropRect, then scales to the output size. Times are in
     * seconds as floats, and the crop size and offset come from cropRect's width, height, left and
     * top.
     */
    public void startCrop(final String inputVideoPath,
                          final float outputStartTimeSec,
                          final float outputVideoDurationSec,
                          final Rect cropRect,
                          final int outputVideoWidth,
                          final int outputVideoHeight,
                          final int outputBitrate,
                          final String outputVideoPath) {

        final String cmd = String.format(Locale.US, "ffmpeg -i \"%s\" -ss %f -t %f -vf \"crop=%d:%d:%d:%d,scale=w=%d:h=%d\" -r 30 -preset ultrafast -b:v %d -strict 2 -bf 0 -y \"%s\"",
                inputVideoPath, outputStartTimeSec, outputVideoDurationSec, cropRect.width(), cropRect.height(), cropRect.left, cropRect.top, outputVideoWidth, outputVideoHeight, outputBitrate, outputVideoPath);
        Log.e(TAG, "crop: " + cmd);

        // 分两步裁剪
        // 1:先做时间剪切 2:再做尺寸变换

        /***
         * 先做时间剪切
         *
         * ffmpeg -ss %f -i \"%s\" -t %f -preset ultrafast -r 30 -b:v %d -strict 2 -bf 0 -c copy -y \"%s\"
         */
        int indexOfExt = outputVideoPath.lastIndexOf(".");
        // For "/a/out.mp4" this gives "/a/out_temp_.mp4". The output path needs a dot, or
        // lastIndexOf returns -1 and substring throws.
        final String outputVideoFilePath =
                outputVideoPath.substring(0, indexOfExt) + "_temp_" + outputVideoPath.substring(indexOfExt);
        // With -ss before -i, ffmpeg seeks the input, and -c copy copies streams without
        // re-encoding, so this step only cuts the time range into the temporary file.
        String cropStep1CMD = String.format(Locale.US, "ffmpeg -ss %f -i \"%s\" -t %f -preset ultrafast -r 30 -b:v %d -strict 2 -bf 0 -c copy -y \"%s\"",
                outputStartTimeSec, inputVideoPath, outputVideoDurationSec, outputBitrate, outputVideoFilePath);

        /***
         * 后做尺寸变换
         */
        String cropStep2CMD = String.format(Locale.US, "ffmpeg -i \"%s\" -vf \"crop=%d:%d:%d:%d,scale=w=%d:h=%d\" -preset ultrafast -max_muxing_queue_size 9999 -y \"%s\"",
                outputVideoFilePath, cropRect.width(), cropRect.height(), cropRect.left, cropRect.top, outputVideoWidth, outputVideoHeight, outputVideoPath);

        // A one-element array so the anonymous Action can change it. It becomes 0.5 when step 1
        // completes, shifting step 2's progress into the upper half.
        final float[] progressOffset = {0f};
        // concatWith subscribes to step 2 only after step 1 completes, so step 2 reads a fully
        // written temporary file. An error in step 1 ends the chain and step 2 never runs.
        mRxFFMpeg.executeCmdObservable(cropStep1CMD)
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        progressOffset[0] = 0.5f;
                    }
                })
                .concatWith(mRxFFMpeg.executeCmdObservable(cropStep2CMD))
                .subscribe(new FFMpegObserver() {
                    @Override
                    public void onNext(Object value) {
                        if (mCropperListener != null) {
                            // value must be a Float, or the cast throws. Each command's progress
                            // is halved, e.g. 0.8 becomes 0.4, and step 2 is offset by 0.5.
                            mCropperListener.onProgress((float) value / 2 + progressOffset[0]);
                        }
                    }

                    // Runs only after both steps complete, when the temporary file is no longer
                    // read. Then the base onComplete reports onEnd.
                    @Override
                    public void onComplete() {
                        // 删除中间文件
                        FileUtil.deleteFile(outputVideoFilePath);
                        super.onComplete();
                    }
                });
    }

    /**
     * Crops and scales the whole input in one ffmpeg pass with no time cut, forwarding progress as
     * the command reports it.
     */
    public void startCrop(final String inputVideoPath,
                          final Rect cropRect,
                          final int outputVideoWidth,
                          final int outputVideoHeight,
                          final int outputBitrate,
                          final String outputVideoPath) {
        final String cmd = String.format(Locale.US, "ffmpeg -i \"%s\" -vf \"crop=%d:%d:%d:%d,scale=w=%d:h=%d\" -r 30 -bf 0 -preset ultrafast -b:v %d -strict 2 -y \"%s\"",
                inputVideoPath, cropRect.width(), cropRect.height(), cropRect.left, cropRect.top, outputVideoWidth, outputVideoHeight, outputBitrate, outputVideoPath);
        Log.e(TAG, "crop: " + cmd);

        mRxFFMpeg.executeCmdObservable(cmd)
                .subscribe(new FFMpegObserver());
    }

    /**
     * Cuts by whole seconds only. Because -ss follows -i, ffmpeg decodes up to the start point,
     * and the output is re-encoded at 30 fps with the given bitrate and no crop or scale.
     */
    public void startCrop(final String inputVideoPath,
                          final int outputStartTimeSec,
                          final int outputVideoDurationSec,
                          final int outputBitrate,
                          final String outputVideoPath) {
        final String cmd = String.format(Locale.US, "ffmpeg -i \"%s\" -ss %d -t %d -r 30 -preset ultrafast -b:v %d -bf 0 -strict 2 -y \"%s\"",
                inputVideoPath, outputStartTimeSec, outputVideoDurationSec, outputBitrate, outputVideoPath);
        Log.e(TAG, "crop: " + cmd);

        mRxFFMpeg.executeCmdObservable(cmd)
                .subscribe(new FFMpegObserver());
    }

    /**
     * Receives what FFMpegObserver reports. Errors are split between onError and onExtraInfo by
     * the error field of the failure message.
     */
    public interface CropperListener {
        void onEnd();

        void onError(int code, String msg);

        void onExtraInfo(int code, String msg);

        void onProgress(float progress);
    }

    /**
     * Shared by every crop: it records the subscription for cancel() and forwards progress,
     * failures and completion to mCropperListener.
     */
    public class FFMpegObserver implements Observer {
        private FFMpegObserver() {
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Disposing the previous subscription here means that starting a new crop stops any
            // crop still running on this instance.
            if (mDisposable != null && !mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
            mDisposable = d;
        }

        @Override
        public void onNext(Object value) {
            if (mCropperListener != null) {
                // Each emitted value must be a Float, or this cast throws.
                mCropperListener.onProgress((float) value);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (mCropperListener != null) {
                // The throwable's message must be a JSON object of strings with keys error, type
                // and msg. For example, {"error":"0","type":"3","msg":"x"} leads to onError(3,
                // "x"), while an error of "1" would lead to onExtraInfo(3, "x").
                Map<String, String> map = (Map<String, String>) GsonUtil.fromJson(e.getMessage(), new TypeToken<HashMap<String, String>>() {
                }.getType());
                /***
                 * 这里约定: error == 0 时 作为真实的异常返回
                 * error == 非0 时  作为提示的消息返回
                 */
                final boolean real = map.get("error").equals("0");
                // type must be a decimal integer string, or parseInt throws NumberFormatException
                // here.
                final int code = Integer.parseInt(map.get("type"));
                final String msg = map.get("msg");
                if (real) {
                    mCropperListener.onError(code, msg);
                } else {
                    mCropperListener.onExtraInfo(code, msg);
                }
            }
        }

        @Override
        public void onComplete() {
            if (mCropperListener != null) {
                mCropperListener.onEnd();
            }
        }
    }
}
