/*
 * Lets the user crop one image and writes the result to a given file. A start overload puts the
 * input URI, output URI and an optional CropOption into the launching intent. onCreate reads them
 * and loads the image into a CropImageView, with the crop rectangle set to the full image. The
 * done button runs preDoCrop, which takes the cropped bitmap and hands it to CropAsyncTask. That
 * task scales and compresses the bitmap off the main thread, then reports back through
 * ResultListener. On success the listener sets RESULT_OK and finishes; on failure it shows a toast
 * and leaves the screen open. The static bSelectFace flag chooses which loading dialog is shown
 * during the save.
 */
package com.template.edit.resourceselector.resource;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.template.edit.R;
import com.template.edit.videoeditor.dialog.VeLoadingDialog;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.FileOutputStream;
import java.io.Serializable;

import com.template.util.toast.ToastUtil;
import media.util.image.bitmap.BitmapUtil;

public class ResourceImageCropActivity extends AppCompatActivity {
    /**
     * The start methods write the same literal strings as these keys, and onCreate reads them
     * back, so all three must stay in step.
     */
    public static final String KEY_INPUT_URI = "INPUT_URI";
    public static final String KEY_OPTION = "OPTION";
    public static final String KEY_OUTPUT_URI = "OUTPUT_URI";
    /**
     * Static, so the value is shared across launches. Only the start overload that takes
     * selectFace sets it; the other overloads keep whatever an earlier launch left.
     */
    private static boolean bSelectFace = false;
    private CropAsyncTask mCropAsyncTask;
    private CropImageView mCropImageView;
    private Uri mInputUri;
    private CropOption mOption;
    private Uri mOutputUri;
    private ProgressDialog mProgressDialog;
    private VeLoadingDialog mVeLoadingDialog;

    private void hideProgressDialog() {
        ProgressDialog progressDialog = mProgressDialog;
        if (progressDialog != null && progressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void hideVeLoadingDialog() {
        VeLoadingDialog veLoadingDialog = mVeLoadingDialog;
        if (veLoadingDialog != null && veLoadingDialog.getShowsDialog()) {
            mVeLoadingDialog.hide();
        }
    }

    /**
     * Loading is asynchronous, but the crop rectangle is set right after from the decoded bounds.
     * With no option the method returns early, so neither the aspect ratio nor the full-image
     * rectangle is applied.
     */
    private void initCropView() {
        CropImageView cropImageView = findViewById(R.id.cropImageView);
        mCropImageView = cropImageView;
        cropImageView.setImageUriAsync(mInputUri);
        mCropImageView.setShowProgressBar(true);
        CropOption cropOption = mOption;
        if (cropOption == null) {
            return;
        } else if (cropOption.aspectX > 0 && cropOption.aspectY > 0) {
            mCropImageView.setAspectRatio(cropOption.aspectX, cropOption.aspectY);
        }
        // Only the image bounds are decoded, to learn its pixel size. A null result means the
        // input could not be read, so the user is told and the screen closes.
        BitmapFactory.Options sizeOptions = BitmapUtil.decodeBoundsOptions(mInputUri);
        if (sizeOptions == null) {
            ToastUtil.showToast(R.string.clip_image_fail_retry);
            finish();
        } else {
            mCropImageView.setCropRect(new Rect(0, 0, sizeOptions.outWidth, sizeOptions.outHeight));
        }
    }

    /**
     * Takes the cropped bitmap on the main thread, then starts the background save. Pressing done
     * again cancels any running task before replacing it.
     */
    private void preDoCrop() {
        Bitmap croppedImage;
        CropOption cropOption = mOption;
        int width = cropOption != null ? cropOption.outputX : -1;
        int height;
        // Thanks to short-circuiting, outputY is read only when width is positive, which implies
        // the option is non-null. An outputX of 0 or -1 gives the unscaled crop.
        if (width <= 0 || (height = cropOption.outputY) <= 0) {
            croppedImage = mCropImageView.getCroppedImage();
        } else {
            croppedImage = mCropImageView.getCroppedImage(width, height);
        }
        if (croppedImage == null) {
            ToastUtil.showToast(R.string.clip_image_fail_retry);
            finish();
            return;
        }
        CropAsyncTask cropAsyncTask = mCropAsyncTask;
        // cancel(false) does not interrupt a write already in progress. AsyncTask then skips
        // onPostExecute for the cancelled task, so its listener does not run.
        if (cropAsyncTask != null && !cropAsyncTask.isCancelled()) {
            mCropAsyncTask.cancel(false);
        }
        mCropAsyncTask = new CropAsyncTask(croppedImage, mOption, mOutputUri, new CropAsyncTask.ResultListener() {
            public void onFinish(Exception e) {
                if (ResourceImageCropActivity.bSelectFace) {
                    hideVeLoadingDialog();
                } else {
                    hideProgressDialog();
                }
                // A null exception means the file was written. On failure the activity stays open,
                // so the user can press done again.
                if (e == null) {
                    ResourceImageCropActivity.this.setResult(Activity.RESULT_OK);
                    ResourceImageCropActivity.this.finish();
                    return;
                }
                Toast.makeText(ResourceImageCropActivity.this, getString(R.string.clip_image_fail), Toast.LENGTH_SHORT).show();
            }
        });
        // The dialog is shown after the task is created but before execute, so the listener's hide
        // call always has a dialog to dismiss.
        if (bSelectFace) {
            showVeLoadingDialog();
        } else {
            showProgressDialog();
        }
        mCropAsyncTask.execute(new Void[0]);
    }

    /**
     * Created once and reused on each crop attempt.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            ProgressDialog progressDialog = new ProgressDialog(this);
            mProgressDialog = progressDialog;
            progressDialog.setMessage(getString(R.string.clip_please_wait));
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Skipped while the activity is finishing, which avoids showing a dialog on a screen that is
     * closing.
     */
    private void showVeLoadingDialog() {
        if (!isFinishing()) {
            if (mVeLoadingDialog == null) {
                mVeLoadingDialog = new VeLoadingDialog();
            }
            mVeLoadingDialog.show(this, "img crop loading progress");
        }
    }

    public static void start(@NonNull Fragment fragment, @NonNull Uri inputUri, @NonNull Uri outputUri, CropOption cropOption, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), ResourceImageCropActivity.class);
        intent.putExtra("INPUT_URI", inputUri);
        intent.putExtra("OUTPUT_URI", outputUri);
        intent.putExtra("OPTION", cropOption);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Extras are read before initCropView because that method depends on the input URI and option.
     */
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.rs_activity_crop_image);
        mInputUri = (Uri) getIntent().getParcelableExtra("INPUT_URI");
        mOutputUri = (Uri) getIntent().getParcelableExtra("OUTPUT_URI");
        mOption = (CropOption) getIntent().getSerializableExtra("OPTION");
        initCropView();
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                preDoCrop();
            }
        });
    }

    /**
     * Only the progress dialog is dismissed here. Cancelling the task stops its listener from
     * calling finish or setResult after the activity is destroyed.
     */
    public void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
        CropAsyncTask cropAsyncTask = mCropAsyncTask;
        if (cropAsyncTask != null && !cropAsyncTask.isCancelled()) {
            mCropAsyncTask.cancel(false);
        }
    }

    /**
     * The flag is set after the launch call. That still works because it is read only when the
     * user presses done.
     */
    public static void start(@NonNull Fragment fragment, @NonNull Uri inputUri, @NonNull Uri outputUri, CropOption cropOption, int requestCode, boolean selectFace) {
        Intent intent = new Intent(fragment.getContext(), ResourceImageCropActivity.class);
        intent.putExtra("INPUT_URI", inputUri);
        intent.putExtra("OUTPUT_URI", outputUri);
        intent.putExtra("OPTION", cropOption);
        fragment.startActivityForResult(intent, requestCode);
        bSelectFace = selectFace;
    }

    public static void start(@NonNull Activity activity, @NonNull Uri inputUri, @NonNull Uri outputUri, CropOption cropOption, int requestCode) {
        Intent intent = new Intent(activity, ResourceImageCropActivity.class);
        intent.putExtra("INPUT_URI", inputUri);
        intent.putExtra("OUTPUT_URI", outputUri);
        intent.putExtra("OPTION", cropOption);
        activity.startActivityForResult(intent, requestCode);
    }

    public static class CropAsyncTask extends AsyncTask<Void, Void, Exception> {
        public Bitmap bitmap;
        public ResultListener callback;
        public CropOption option;
        public Uri outputUri;

        public static interface ResultListener {
            void onFinish(Exception exc);
        }

        public CropAsyncTask(Bitmap srcBitmap, CropOption cropOption, Uri uri, ResultListener resultListener) {
            bitmap = srcBitmap;
            option = cropOption;
            callback = resultListener;
            outputUri = uri;
        }

        /**
         * Errors are returned, not thrown, so onPostExecute on the main thread receives null on
         * success or the failure.
         */
        public Exception doInBackground(Void... voidArr) {
            try {
                System.currentTimeMillis();
                CropOption cropOption = option;
                if (cropOption != null && cropOption.outputX > 0 && cropOption.outputY > 0) {
                    // Scaling to exact pixels ignores the crop's own aspect ratio. Passing false
                    // skips bilinear filtering.
                    bitmap = Bitmap.createScaledBitmap(bitmap, cropOption.outputX, cropOption.outputY, false);
                }
                // Formats map as follows: 2 becomes JPEG, 3 becomes WEBP, and every other value,
                // including 1 and 4, stays PNG.
                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
                CropOption cropOption2 = option;
                if (cropOption2 != null) {
                    int format = cropOption2.outputFormat;
                    if (format == CropOption.OUTPUT_FORMAT_JPG) {
                        compressFormat = Bitmap.CompressFormat.JPEG;
                    } else if (format == CropOption.OUTPUT_FORMAT_WEBP) {
                        compressFormat = Bitmap.CompressFormat.WEBP;
                    }
                }
                // The URI's path part is used as a filesystem path, and any existing file is
                // overwritten.
                FileOutputStream fileOutputStream = new FileOutputStream(outputUri.getPath());
                try {
                    // Quality 100 is the maximum. A false return becomes an exception, and the
                    // finally block closes the stream on every path.
                    if (!bitmap.compress(compressFormat, 100, fileOutputStream)) {
                        return new Exception("Bitmap compress failed");
                    }
                    fileOutputStream.flush();
                } finally {
                    fileOutputStream.close();
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return e;
            }
        }

        /**
         * Runs on the main thread. A null callback silently drops the result.
         */
        public void onPostExecute(Exception exc) {
            ResultListener resultListener = callback;
            if (resultListener != null) {
                resultListener.onFinish(exc);
            }
        }
    }

    /**
     * A value of -1 means unset, for both the aspect ratio and the output size. outputFormat
     * defaults to 1, which is PNG.
     */
    public static class CropOption implements Serializable {
        public static final int OUTPUT_FORMAT_JPG = 2;
        public static final int OUTPUT_FORMAT_MP4 = 4;
        public static final int OUTPUT_FORMAT_PNG = 1;
        public static final int OUTPUT_FORMAT_WEBP = 3;
        public int aspectX = -1;
        public int aspectY = -1;
        public int outputFormat = 1;
        public int outputX = -1;
        public int outputY = -1;
    }
}
