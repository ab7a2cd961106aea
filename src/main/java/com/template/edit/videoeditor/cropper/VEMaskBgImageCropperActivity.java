/*
 * Lets the user position a segmented cutout of an input image over a background image and mask,
 * then crops it into a PNG at a caller-given path. initData reads the launch extras, then a worker
 * thread decodes the background and optional mask into two stacked image views and sizes them with
 * setupView. The same thread cuts out the input with ImageSegmenter, saves the cutout to the cache
 * and loads it into the zoomable view. On confirm, the fixed crop rectangle is mapped to view
 * coordinates with mScale, the cropped bitmap is written to the output path, and the result code
 * tells whether that save worked.
 */
package com.template.edit.videoeditor.cropper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.template.edit.R;
import com.template.edit.videoeditor.widget.CutoutZoomImageView;
import com.template.util.AppCacheFileUtil;
import com.template.util.RuntimeContext;
import com.template.util.log.MLog;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import lib.core.biz.edit.segment.ImageSegmenter;
import app.util3.ActivityUtils;
import app.util3.BitmapUtils;
import base.core.ui.widget.toast.ToastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import androidx.annotation.NonNull;

public class VEMaskBgImageCropperActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Intent keys shared by the start overloads, initData and the result intent built on confirm.
     */
    public static final String EXT_KEY_INPUT_URI = "ext_key_input_uri";
    public static final String EXT_KEY_MASK_URI = "ext_key_mask_uri";
    public static final String EXT_KEY_MASKBG_URI = "ext_key_maskbg_uri";
    public static final String EXT_KEY_CROP_RECT = "ext_key_crop_rect";
    public static final String EXT_KEY_OUTPUT_PATH = "ext_key_output_path";
    public static final String EXT_KEY_INPUT_WIDTH = "ext_key_input_width";
    public static final String EXT_KEY_INPUT_HEIGHT = "ext_key_input_height";
    /**
     * Read back with getStringExtra; when the value is null or empty, segmentation uses the
     * "background" type.
     */
    public static final String EXT_KEY_VENUS_SEGMENT_TYPE = "ext_key_venus_segment_type";

    private static final String TAG = "VEMaskBgImageCropperActivity";
    private static final int MAX_SIZE = 1500;

    private Uri mInputImageUri;
    private Uri mMaskBgImageUri;
    private Uri mMaskImageUri;
    private String mOutputImageFilePath;
    private ImageView mMaskBgImageView;
    private ImageView mMaskImageView;

    /**
     * Size bounds passed to Glide when decoding the input image for segmentation; each defaults to
     * 100 when its extra is absent.
     */
    private int mFitWidth;
    private int mFitHeight;
    private String venusSegmentType;

    /**
     * Holds the crop rectangle and image size in pixels of the background image; setupView reads
     * the size and the confirm handler reads the rectangle.
     */
    private CropInfo mCropInfo = new CropInfo();
    private CutoutZoomImageView mZoomImageView;
    private ProgressDialog mProgressDialog;
    /**
     * Ratio from background-image pixels to on-screen view pixels, set by setupView and used to
     * map the crop rectangle into view coordinates.
     */
    private float mScale = 1.0f;

    /**
     * Builds an ARGB bitmap with the RGB of origin and an alpha taken from the red channel of
     * bwMask at the same pixel. White in the mask gives red 255 and an opaque pixel, while black
     * gives red 0 and a transparent one; origin's own alpha is dropped. Both bitmaps must share
     * origin's width and height, since the mask pixels are read with origin's dimensions.
     */
    private Bitmap mixBitmap(Bitmap origin, Bitmap bwMask)
    {
        if(origin == null || bwMask == null)
        {
            return null;
        }

        int width = origin.getWidth();
        int height = origin.getHeight();

        int len = width*height;

        Bitmap mixBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] originPixels = new int[len];
        origin.getPixels(originPixels, 0, width, 0, 0, width, height);

        int[] maskPixels = new int[len];
        bwMask.getPixels(maskPixels, 0, width, 0, 0, width, height);

        for(int i = 0;i < len;i++)
        {
            int pixel = originPixels[i];
            int initR = Color.red(pixel);
            int initG = Color.green(pixel);
            int initB = Color.blue(pixel);

            int mask = maskPixels[i];
            int alpha = Color.red(mask);
            // Index i maps to column i % width and row i / width; with width 4, i = 9 lands at (1,
            // 2).
            mixBitmap.setPixel(i%width, i/width, Color.argb(alpha, initR, initG, initB));
        }
        return mixBitmap;
    }

    /**
     * 将剪切后的图片保存到文件
     */
    private boolean saveToFile(Bitmap bmp, String filename) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filename);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);

            fos.flush();
            fos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            ToastManager.getInstance().getToaster().showToast(getBaseContext(), "噢~无法保存裁剪图片~~");
        }
        return false;
    }

    /**
     * Decodes uri through Glide at the requested target size, skipping the memory and disk caches
     * so a fresh bitmap comes back. futureTarget.get() blocks until loading ends and rethrows load
     * failures, so this must run off the main thread.
     */
    private Bitmap scaleBitmap(Uri uri, int limitWidth, int limitHeight) throws Exception {
        FutureTarget<Bitmap> futureTarget = Glide.with(RuntimeContext.getContext())
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .load(uri)
                .submit(limitWidth, limitHeight);

        return futureTarget.get();
    }

    /**
     * 设置容器的大小
     */
    private void setupView() {
        // Leaves 45dp of height for the title bar. Example: density 3 gives 135px, so a 1080x2400
        // screen leaves 1080x2265 for the image.
        int titleHeight = (int) (45 * getResources().getDisplayMetrics().density);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels - titleHeight;

        int imageWidth = mCropInfo.imageWidth;
        int imageHeight = mCropInfo.imageHeight;

        // Fit-inside scale: with 1080x2265 available and a 2000x1000 image, min(0.54, 2.265) =
        // 0.54, so both stacked views become 1080x540.
        float scale = Math.min(screenWidth / (float)imageWidth, screenHeight / (float)imageHeight);
        mScale = scale;
        int newWidth = (int)(imageWidth*scale);
        int newHeight = (int)(imageHeight*scale);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mMaskBgImageView.getLayoutParams();
        params.width = newWidth;
        params.height = newHeight;
        mMaskBgImageView.setLayoutParams(params);

        params = (FrameLayout.LayoutParams)mMaskImageView.getLayoutParams();
        params.width = newWidth;
        params.height = newHeight;
        mMaskImageView.setLayoutParams(params);

        // The zoom view spans the full screen width but only the fitted height, so the cutout can
        // be moved sideways past the background's edges.
        params = (FrameLayout.LayoutParams)mZoomImageView.getLayoutParams();
        params.width = screenWidth;
        params.height = newHeight;
        mZoomImageView.setLayoutParams(params);
    }

    /**
     * 裁剪区域信息
     */
    public class CropInfo {
        /**
         * Crop edges are in background-image pixels, as received in the EXT_KEY_CROP_RECT extra;
         * they are never changed after setCropRect.
         */
        public int cropLeft = 0;
        public int cropTop = 0;
        public int cropRight = 0;
        public int cropBottom = 0;

        public int imageWidth = 0;
        public int imageHeight = 0;

        public void setCropRect(Rect rect) {
            this.cropLeft = rect.left;
            this.cropTop = rect.top;
            this.cropRight = rect.right;
            this.cropBottom = rect.bottom;
        }

        public Rect getCropRect() {
            return new Rect(cropLeft, cropTop, cropRight, cropBottom);
        }

        /**
         * Each edge is multiplied and truncated toward zero. With scale 0.54, (100, 200, 1100,
         * 700) becomes (54, 108, 594, 378).
         */
        public Rect getScaledCropRect(float scale) {
            return new Rect((int)(cropLeft*scale), (int)(cropTop*scale), (int)(cropRight*scale), (int)(cropBottom*scale));
        }
    }

    /**
     * Checks the required extras, then does all decoding and segmentation on a YYTaskExecutor
     * thread and posts every view update back to the main thread. A missing input URI, background
     * URI, output path or crop rectangle closes the activity with a toast before any work starts;
     * the mask URI is optional.
     */
    public void initData() {
        Rect rect = getIntent().getParcelableExtra(EXT_KEY_CROP_RECT);
        mInputImageUri = getIntent().getParcelableExtra(EXT_KEY_INPUT_URI);
        mMaskBgImageUri = getIntent().getParcelableExtra(EXT_KEY_MASKBG_URI);
        mMaskImageUri = getIntent().getParcelableExtra(EXT_KEY_MASK_URI);
        mOutputImageFilePath = getIntent().getStringExtra(EXT_KEY_OUTPUT_PATH);
        mFitWidth = getIntent().getIntExtra(EXT_KEY_INPUT_WIDTH, 100);
        mFitHeight = getIntent().getIntExtra(EXT_KEY_INPUT_HEIGHT, 100);
        venusSegmentType = getIntent().getStringExtra(EXT_KEY_VENUS_SEGMENT_TYPE);
        if ((mInputImageUri == null) || (mMaskBgImageUri == null) || (mOutputImageFilePath == null) || (rect == null)) {
            ToastManager.getInstance().getToaster().showToastRes(this, R.string.video_ex_image_error_cancel_crop);
            finish();
            return;
        }

        mCropInfo.setCropRect(rect);

        showProgressView();
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The background is read from the URI path as a plain file, so the URI must point
                // to a local file; a failed decode hides the progress dialog, shows a toast and
                // finishes.
                Bitmap bmp = BitmapFactory.decodeFile(mMaskBgImageUri.getPath());
                if (bmp == null) {
                    YYTaskExecutor.postToMainThread(() -> {
                        hideProgressView();
                        ToastManager.getInstance().getToaster().showToastRes(VEMaskBgImageCropperActivity.this, R.string.video_ex_image_error_cancel_crop);
                        finish();
                    });
                    return;
                }
                // The size is written on the worker thread before setupView is posted, so
                // setupView sees the background image's size.
                mCropInfo.imageWidth = bmp.getWidth();
                mCropInfo.imageHeight = bmp.getHeight();

                if (mMaskImageUri != null) {
                    // A failed mask decode yields null, and setting a null bitmap just leaves the
                    // mask view empty.
                    Bitmap mask = BitmapFactory.decodeFile(mMaskImageUri.getPath());

                    YYTaskExecutor.postToMainThread(() -> {
                        mMaskBgImageView.setImageBitmap(bmp);
                        mMaskImageView.setImageBitmap(mask);
                        setupView();
                    });
                } else {
                    YYTaskExecutor.postToMainThread(() -> {
                        mMaskBgImageView.setImageBitmap(bmp);
                        setupView();
                    });
                }

                try {
                    String type = "background";
                    // Decoding happens inside the try block, so a Glide failure lands in the catch
                    // below instead of crashing the worker.
                    Bitmap snapshot = scaleBitmap(mInputImageUri, mFitWidth, mFitHeight);
                    if (venusSegmentType != null && venusSegmentType.length() > 0) {
                        type = venusSegmentType;
                    }
                    ImageSegmenter.SegmentConfig config = new ImageSegmenter.SegmentConfig(type, 0, 0);
                    ImageSegmenter segmenter = ImageSegmenter.create(getApplicationContext(), config);

                    Bitmap maskBitmap = segmenter.segment(snapshot);
                    if (maskBitmap == null) {
                        // A black fallback mask has red 0 everywhere, so after scaling and mixing
                        // the cutout is fully transparent instead of missing.
                        maskBitmap = BitmapUtils.createColorBitmap(Color.BLACK, 100, 100);
                    }

                    // mixBitmap reads the mask with the snapshot's dimensions, so any mismatch
                    // must be scaled away first, without filtering.
                    if ((snapshot.getWidth() != maskBitmap.getWidth()) || (snapshot.getHeight() != maskBitmap.getHeight())) {
                        // 缩放到与原图一致
                        maskBitmap = Bitmap.createScaledBitmap(maskBitmap, snapshot.getWidth(), snapshot.getHeight(), false);
                    }

                    Bitmap mixBitmap= mixBitmap(snapshot, maskBitmap);
                    String filepath = AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.LOCALVIDEOEDIT).getAbsolutePath();
                    // The file name is the cache path string followed by the current time in
                    // milliseconds and ".png", so each run writes a new file.
                    String save = filepath + System.currentTimeMillis() + ".png";
                    BitmapUtils.saveBitmapWithFormat(mixBitmap, save, 100, Bitmap.CompressFormat.PNG);
                    YYTaskExecutor.postToMainThread(() -> {
                        // Records the cutout's size in CropInfo; setupView has already sized the
                        // views from the background's size.
                        mCropInfo.imageWidth = mixBitmap.getWidth();
                        mCropInfo.imageHeight = mixBitmap.getHeight();
                        mZoomImageView.setImageURI(Uri.fromFile(new File(save)));
                        // reset is called after the new image and scale type are set, so the zoom
                        // state starts from the fitted cutout.
                        mZoomImageView.updateScaleType(ImageView.ScaleType.FIT_CENTER);
                        mZoomImageView.reset();

                        hideProgressView();
                    });
                } catch (Exception e) {
                    MLog.error("InputImageHandler", "segment fail : " + e.getLocalizedMessage());
                    YYTaskExecutor.postToMainThread(() -> hideProgressView());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            showCancelDialog();
        } else if (view.getId() == R.id.tv_h_mirror) {
            // 水平翻转
            Matrix matrix = new Matrix();
            matrix.set(mZoomImageView.getImageMatrix());
            matrix.postScale(-1.0f, 1.0f);
            matrix.postTranslate(mZoomImageView.getWidth(), 0.0f);
            mZoomImageView.setImageMatrix(matrix);
            // The zoom view is given the same matrix through updateMatrix, in addition to
            // setImageMatrix, so its own state matches the flipped image.
            mZoomImageView.updateMatrix(matrix);
            mZoomImageView.invalidate();
        } else if (view.getId() == R.id.tv_ok) {
            Rect scaledRect = mCropInfo.getScaledCropRect(mScale);
            Rect rect = mCropInfo.getCropRect();
            // Both rectangles must be non-empty. A 3x3 crop at scale 0.3 becomes 0x0 in view space
            // and is rejected with a toast.
            if ((rect.width() <= 0) || (rect.height() <= 0)
                    || (scaledRect.width() <= 0) || (scaledRect.height() <= 0)) {
                ToastManager.getInstance().getToaster().showToastRes(getBaseContext(), R.string.video_ex_image_size_no_confirm);
                return;
            }

            // The view-space rectangle selects the area and the original rectangle's width and
            // height are passed along as the output size.
            mZoomImageView.cropImageWithoutRect(scaledRect, rect.width(), rect.height(), new CutoutZoomImageView.OnCropListener() {
                @Override
                public void onCropResult(@NonNull Bitmap bitmap) {
                    Intent intent = new Intent();
                    intent.putExtra(EXT_KEY_OUTPUT_PATH, mOutputImageFilePath);
                    // The result carries the input as a path string even though it arrived as a
                    // Uri extra under the same key.
                    intent.putExtra(EXT_KEY_INPUT_URI, mInputImageUri.getPath());
                    boolean success = saveToFile(bitmap, mOutputImageFilePath);
                    // RESULT_OK is set only when the PNG was written, so callers should read the
                    // output path only on that code.
                    setResult(success ? RESULT_OK : Activity.RESULT_CANCELED, intent);
                    finish();
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ve_mask_bg_image_cropper_activity);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_h_mirror).setOnClickListener(this);

        mMaskBgImageView = (ImageView) findViewById(R.id.mask_image_view_bg);
        mMaskImageView = (ImageView) findViewById(R.id.mask_image_view);
        mZoomImageView = (CutoutZoomImageView) findViewById(R.id.my_face_image_view);
        // Dims the mask overlay to 70% opacity while a finger is down so the cutout beneath shows
        // through. Returning false leaves the zoom view's own touch handling in effect.
        mZoomImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mMaskImageView.setAlpha(0.7f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mMaskImageView.setAlpha(1.0f);
                }
                return false;
            }
        });

        // initData runs after the views are looked up, because its posted callbacks use them.
        initData();
    }

    /**
     * Creates the dialog once and reuses it; the isShowing check keeps repeated calls from showing
     * it twice.
     */
    private void showProgressView() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage(getString(R.string.loading));
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Worker callbacks can arrive after the activity is gone, so dismissing is skipped when
     * ActivityUtils reports it invalid.
     */
    private void hideProgressView() {
        if (!ActivityUtils.isValidActivity(this)) {
            MLog.error(TAG, "hideProgressView isValidActivity");
            return;
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Confirming finishes without setting a result, so the caller gets the default result code;
     * exceptions while building or showing the dialog are caught and printed.
     */
    private void showCancelDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // 构造对话框
            builder.setMessage(R.string.video_ex_image_crop_tips);
            builder.setNegativeButton(R.string.video_no, null);
            builder.setPositiveButton(R.string.video_ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the cropper from a Fragment for a result; the segment-type extra is read back with
     * getStringExtra in initData.
     */
    public static void start(Fragment fragment, Uri inputImage, Uri maskImage, Uri maskBgImage, Rect rect, String outputImagePath, int inputWidth, int inputHeight, int reqCode) {
        Intent intent = new Intent(fragment.getContext(), VEMaskBgImageCropperActivity.class);
        intent.putExtra(EXT_KEY_INPUT_URI, inputImage);
        intent.putExtra(EXT_KEY_MASK_URI, maskImage);
        intent.putExtra(EXT_KEY_MASKBG_URI, maskBgImage);
        intent.putExtra(EXT_KEY_CROP_RECT, rect);
        intent.putExtra(EXT_KEY_OUTPUT_PATH, outputImagePath);
        intent.putExtra(EXT_KEY_INPUT_WIDTH, inputWidth);
        intent.putExtra(EXT_KEY_INPUT_HEIGHT, inputHeight);
        intent.putExtra(EXT_KEY_VENUS_SEGMENT_TYPE, inputHeight);
        fragment.startActivityForResult(intent, reqCode);
    }

    /**
     * The only overload that stores a caller-chosen String as the segmentation type.
     */
    public static void start(Fragment fragment, Uri inputImage, Uri maskImage, Uri maskBgImage, Rect rect, String outputImagePath, int inputWidth, int inputHeight, int reqCode, String venusSegmentType) {
        Intent intent = new Intent(fragment.getContext(), VEMaskBgImageCropperActivity.class);
        intent.putExtra(EXT_KEY_INPUT_URI, inputImage);
        intent.putExtra(EXT_KEY_MASK_URI, maskImage);
        intent.putExtra(EXT_KEY_MASKBG_URI, maskBgImage);
        intent.putExtra(EXT_KEY_CROP_RECT, rect);
        intent.putExtra(EXT_KEY_OUTPUT_PATH, outputImagePath);
        intent.putExtra(EXT_KEY_INPUT_WIDTH, inputWidth);
        intent.putExtra(EXT_KEY_INPUT_HEIGHT, inputHeight);
        intent.putExtra(EXT_KEY_VENUS_SEGMENT_TYPE, venusSegmentType);
        fragment.startActivityForResult(intent, reqCode);
    }

    /**
     * Unlike the Fragment overloads, it puts no segment-type extra, so initData uses the
     * "background" type.
     */
    public static void start(Activity activity, Uri inputImage, Uri maskImage, Uri maskBgImage, Rect rect, String outputImagePath, int inputWidth, int inputHeight, int reqCode) {
        Intent intent = new Intent(activity, VEMaskBgImageCropperActivity.class);
        intent.putExtra(EXT_KEY_INPUT_URI, inputImage);
        intent.putExtra(EXT_KEY_MASK_URI, maskImage);
        intent.putExtra(EXT_KEY_MASKBG_URI, maskBgImage);
        intent.putExtra(EXT_KEY_CROP_RECT, rect);
        intent.putExtra(EXT_KEY_OUTPUT_PATH, outputImagePath);
        intent.putExtra(EXT_KEY_INPUT_WIDTH, inputWidth);
        intent.putExtra(EXT_KEY_INPUT_HEIGHT, inputHeight);
        activity.startActivityForResult(intent, reqCode);
    }
}
