/*
 * Lets a user crop an image and saves the crop to a file, telling the caller the outcome through
 * the activity result. A caller launches it through one of the static start methods, which put the
 * input and output Uris, an optional CropOption and a segment type into the Intent. onCreate reads
 * them back, loads the input into the CropImageView and locks the aspect ratio if the option asks
 * for one. On done, the cropped bitmap is taken on the main thread, and a CropAsyncTask scales,
 * encodes and writes it in the background while a loading dialog shows. The task's callback then
 * finishes the activity with RESULT_OK or shows a failure toast; for the "sky" segment type,
 * opening, closing and confirming each send a HiidoReporter event.
 */
package com.template.edit.videoeditor.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.template.edit.R;
import com.template.edit.videoeditor.dialog.VeLoadingDialog;
import com.template.util.FileUtil;
import com.template.util.HiidoReporter;
import com.template.util.log.MLog;
import com.theartofdev.edmodo.cropper.CropImageView;

import base.core.ui.widget.toast.ToastManager;
import base.core.util.click.ClickUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;


public class VEImageCropperActivity extends AppCompatActivity {
    private static final String TAG = "VEImageCropperActivity";

    /**
     * Intent extra keys; no output data is put in the result Intent, so the caller reads the
     * cropped image from the output Uri it passed in.
     */
    public static final String EXT_KEY_VENUS_SEGMENT_TYPE = "venus_segment_type";
    public static final String KEY_INPUT_URI = "INPUT_URI";
    public static final String KEY_OUTPUT_URI = "OUTPUT_URI";
    public static final String KEY_OPTION = "OPTION";

    private Uri mInputUri;
    private Uri mOutputUri;
    private CropOption mOption;

    private ImageView mCloseView;
    private ImageView mDoneView;
    private CropImageView mCropImageView;
    private String venusSegmentType;

    private VeLoadingDialog mProgressDialog;

    /**
     * Holds only the latest export task, so it can be cancelled when it is replaced or when the
     * activity is destroyed.
     */
    private CropAsyncTask mCropAsyncTask;

    /**
     * The result reaches this fragment's onActivityResult under requestCode; the Intent is built
     * from the fragment's context, so the fragment must be attached.
     */
    public static void start(@NonNull Fragment from, @NonNull Uri inputUri, @NonNull Uri outputUri,
                             CropOption option, int requestCode, String venusSegmentType) {
        // Calling toString on both Uris here means a null Uri throws before anything is launched.
        MLog.debug(TAG, "start inputUri=%s,outputUri=%s", inputUri.toString(), outputUri.toString());
        Intent intent = new Intent(from.getContext(), VEImageCropperActivity.class);
        intent.putExtra(KEY_INPUT_URI, inputUri);
        intent.putExtra(KEY_OUTPUT_URI, outputUri);
        intent.putExtra(KEY_OPTION, option);
        intent.putExtra(EXT_KEY_VENUS_SEGMENT_TYPE, venusSegmentType);
        from.startActivityForResult(intent, requestCode);
    }

    /** start, under the name that the videoeditor3 inputs give it; no segment type. */
    public static void startForResult(@NonNull Fragment from, @NonNull Uri inputUri, @NonNull Uri outputUri,
                                      CropOption option, int requestCode) {
        start(from, inputUri, outputUri, option, requestCode, null);
    }

    /**
     * Passes no segment type, so no reporting events are sent for this launch.
     */
    public static void startCrop(@NonNull Fragment from, @NonNull Uri inputUri, @NonNull Uri outputUri,
                                 CropOption option, int requestCode) {
        start(from, inputUri, outputUri, option, requestCode, null);
    }

    /**
     * The result reaches this activity's onActivityResult under requestCode.
     */
    public static void start(@NonNull Activity from, @NonNull Uri inputUri, @NonNull Uri outputUri,
                             CropOption option, int requestCode, String venusSegmentType) {
        MLog.debug(TAG, "start inputUri=%s,outputUri=%s", inputUri.toString(), outputUri.toString());
        Intent intent = new Intent(from, VEImageCropperActivity.class);
        intent.putExtra(KEY_INPUT_URI, inputUri);
        intent.putExtra(KEY_OUTPUT_URI, outputUri);
        intent.putExtra(KEY_OPTION, option);
        intent.putExtra(EXT_KEY_VENUS_SEGMENT_TYPE, venusSegmentType);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ve_image_cropper_activity);
        // The Uris are read back as Parcelable and the option as Serializable, matching how start
        // stores them; the option may be null.
        mInputUri = getIntent().getParcelableExtra(KEY_INPUT_URI);
        mOutputUri = getIntent().getParcelableExtra(KEY_OUTPUT_URI);
        mOption = (CropOption) getIntent().getSerializableExtra(KEY_OPTION);
        venusSegmentType = getIntent().getStringExtra(EXT_KEY_VENUS_SEGMENT_TYPE);
        MLog.verbose(TAG, "onCreate mInputUri=%s, mOutputUri=%s", mInputUri.toString(), mOutputUri.toString());
        initCropView();

        // Only the "sky" type is reported; the open event carries the type under key1.
        if (!TextUtils.isEmpty(venusSegmentType) && "sky".equals(venusSegmentType)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("key1", venusSegmentType != null ? venusSegmentType : "");
            HiidoReporter.INSTANCE.report("13302", "0007", params);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts doInBackground, and a cancelled AsyncTask does not run
        // onPostExecute, so the callback never reaches a destroyed activity.
        if (mCropAsyncTask != null && !mCropAsyncTask.isCancelled()) {
            mCropAsyncTask.cancel(true);
        }
    }

    private void initCropView() {
        mCropImageView = findViewById(R.id.cropImageView);
        mCropImageView.setImageUriAsync(mInputUri);
        mCropImageView.setShowProgressBar(true);

        mCloseView = findViewById(R.id.ve_image_crop_close);
        mDoneView = findViewById(R.id.ve_image_crop_done);

        mCloseView.setOnClickListener(this::onCloseClicked);
        mDoneView.setOnClickListener(this::onDoneClicked);

        if (mOption == null) {
            return;
        }
        // Both parts must be positive, e.g. 16 and 9 lock a 16:9 window; the default -1 leaves the
        // crop free-form.
        if (mOption.aspectX > 0 && mOption.aspectY > 0) {
            mCropImageView.setAspectRatio(mOption.aspectX, mOption.aspectY);
        }
    }

    private void onCloseClicked(View view) {
        if (!TextUtils.isEmpty(venusSegmentType) && "sky".equals(venusSegmentType)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("key1", venusSegmentType != null ? venusSegmentType : "");
            HiidoReporter.INSTANCE.report("13302", "0009", params);
        }
        finish();
    }

    private void onDoneClicked(View view) {
        if (!TextUtils.isEmpty(venusSegmentType) && "sky".equals(venusSegmentType)) {
            HashMap<String, String> params = new HashMap<>();
            // Unlike the open and close events, the done event carries the type under key2.
            params.put("key2", venusSegmentType != null ? venusSegmentType : "");
            HiidoReporter.INSTANCE.report("13302", "0010", params);
        }
        preDoCrop();
    }

    private void preDoCrop() {
        // A click within 500 ms of the previous one is dropped, so a double tap does not start two
        // exports.
        if (ClickUtils.isFastClick(500L)) {
            return;
        }
        // The crop itself runs on the main thread; only scaling, encoding and writing move to the
        // background task.
        Bitmap cropped = mCropImageView.getCroppedImage();
        // A null crop closes the activity without calling setResult, so the caller sees the
        // default cancelled result.
        if (cropped == null) {
            MLog.warn(TAG, "preDoCrop cropped == null");
            ToastManager.getInstance().getToaster().showToastRes(this, R.string.video_ex_crop_image_fail);
            finish();
            return;
        }
        MLog.info(TAG, "preDoCrop begin");
        if (mCropAsyncTask != null && !mCropAsyncTask.isCancelled()) {
            mCropAsyncTask.cancel(true);
        }
        mCropAsyncTask = new CropAsyncTask(cropped, mOption, mOutputUri,
                e -> onCropFinished(e));
        showProgressDialog();
        mCropAsyncTask.execute();
    }

    /**
     * On success the result carries no data; on failure the activity stays open, so the user can
     * press done again.
     */
    private void onCropFinished(Exception exception) {
        hideProgressDialog();
        if (exception == null) {
            setResult(RESULT_OK);
            finish();
        } else {
            MLog.error(TAG, "CropAsyncTask error", "");
            ToastManager.getInstance().getToaster().showToast(this, "导出裁剪图片失败");
        }
    }

    private void showProgressDialog() {
        // Returns early while the activity is finishing, so no dialog is shown on a closing
        // window.
        if (isFinishing()) {
            return;
        }
        // The dialog is created once and reused for later exports.
        if (mProgressDialog == null) {
            mProgressDialog = new VeLoadingDialog();
            mProgressDialog.setTitle(getString(R.string.video_progress_wait));
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show(this, "ve image loding progress");
        }
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Serializable so it can travel as an Intent extra; -1 means unset, and the aspect and output
     * sizes apply only when both of their values are positive. outputFormat codes other than JPG
     * or WEBP fall back to PNG.
     */
    public static class CropOption implements Serializable {
        public final static int OUTPUT_FORMAT_PNG = 1;
        public final static int OUTPUT_FORMAT_JPG = 2;
        public final static int OUTPUT_FORMAT_WEBP = 3;

        public int aspectX = -1;
        public int aspectY = -1;
        public int outputX = -1;
        public int outputY = -1;
        public int outputFormat = OUTPUT_FORMAT_PNG;

        public void setAspectX(int aspectX) {
            this.aspectX = aspectX;
        }

        public void setAspectY(int aspectY) {
            this.aspectY = aspectY;
        }

        public void setOutputX(int outputX) {
            this.outputX = outputX;
        }

        public void setOutputY(int outputY) {
            this.outputY = outputY;
        }

        public void setOutputFormat(int outputFormat) {
            this.outputFormat = outputFormat;
        }
    }

    /**
     * Static, so it reaches the activity only through callback; the result is the exception that
     * occurred, or null on success.
     */
    public static class CropAsyncTask extends AsyncTask<Void, Void, Exception> {

        public Bitmap bitmap;
        public CropOption option;
        public CropCallback callback;
        public Uri outputUri;

        public CropAsyncTask(Bitmap bitmap, CropOption option, Uri outputUri, CropCallback callback) {
            this.bitmap = bitmap;
            this.option = option;
            this.callback = callback;
            this.outputUri = outputUri;
        }

        @Override
        public Exception doInBackground(Void... voids) {

            FileOutputStream fos = null;
            try {
                // The Uri's path is opened as a plain file, so the output Uri must name a file
                // path; the file is opened before scaling, so it exists even if a later step
                // fails.
                fos = new FileOutputStream(outputUri.getPath());
                long time = System.currentTimeMillis();
                // Scaling ignores the crop's ratio, e.g. an 800×600 crop with output 400×400 is
                // squeezed to 400×400; filter false means no smoothing.
                if (option != null && option.outputX > 0 && option.outputY > 0) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, option.outputX, option.outputY, false);
                }
                Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                if (option != null) {
                    if (option.outputFormat == CropOption.OUTPUT_FORMAT_JPG) {
                        format = Bitmap.CompressFormat.JPEG;
                    } else if (option.outputFormat == CropOption.OUTPUT_FORMAT_WEBP) {
                        format = Bitmap.CompressFormat.WEBP;
                    }
                }
                // Quality 95 affects JPEG and WEBP, while PNG ignores it; a false return becomes
                // an IOException so the callback still gets a non-null error.
                if (!bitmap.compress(format, 95, fos)) {
                    return new IOException("bitmap compress failed");
                }
                // The timing covers scaling, encoding and writing; e.g. 800 ms of work leads to a
                // further 800 ms of sleep, about 1.6 s in all.
                time = System.currentTimeMillis() - time;

                // Waits as long again as the compression took, if it was under 5 seconds
                if (time < 5000) {
                    SystemClock.sleep(time);
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return e;
            } finally {
                // Closes the stream on every path, including the early return after a failed
                // compress.
                FileUtil.safeCloseQuietly(fos);
            }
        }

        @Override
        public void onPostExecute(Exception error) {
            // Runs on the main thread; with a null callback, the result is dropped.
            if (callback != null) {
                callback.onResult(error);
            }
        }

        public interface CropCallback {
            void onResult(Exception exception);
        }
    }
}
