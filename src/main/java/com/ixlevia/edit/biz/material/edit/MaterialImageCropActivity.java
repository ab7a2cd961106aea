/*
 * Crop screen that shows the input image under a mask overlay and saves the selected region as a
 * PNG at a caller-given path. launch packs the input and mask URIs, the crop rect and the output
 * path into the intent, and initData reads them back. initData then loads the mask with Glide and
 * only after that sizes both views through setupView, since the sizing needs the mask's pixel
 * size. The crop rect is in mask-bitmap pixels and is scaled by mScale to screen pixels when
 * cropping. The result code is RESULT_OK only if the PNG was written, and the intent carries the
 * output path either way.
 */
package com.ixlevia.edit.biz.material.edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ai.fly.biz.base.BizBaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixlevia.edit.R;
import com.template.edit.videoeditor.widget.GestureZoomImageView;

import com.ai.fly.view.ConfirmDialog;
import framework.base.util.DensityUtils;
import app.toast.ToastUtils;
import app.logging.LogFacade;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 素材编辑--头像图片裁剪页面
 */
public class MaterialImageCropActivity extends BizBaseActivity
        implements View.OnClickListener {

    public static final String EXT_KEY_INPUT_URI = "ext_key_input_uri";
    public static final String EXT_KEY_MASK_URI = "ext_key_mask_uri";
    public static final String EXT_KEY_CROP_RECT = "ext_key_crop_rect";
    public static final String EXT_KEY_OUTPUT_PATH = "ext_key_output_path";

    private CropInfo mCropInfo = new CropInfo();
    private ImageView mMaskImageView;
    private GestureZoomImageView mBiZoomImageView;

    private Uri mInputImageUri;
    private Uri mMaskImageUri;
    private String mOutputImageFilePath;
    /**
     * Factor from mask pixels to screen pixels; it stays 1.0 until setupView runs after the mask
     * loads.
     */
    private float mScale = 1.0F;

    /**
     * Writes at PNG quality 100; on IOException it logs, toasts and returns false, which makes
     * onClick report RESULT_CANCELED.
     */
    private boolean saveToFile(Bitmap bmp, String outPath) {
        try (FileOutputStream out = new FileOutputStream(outPath)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return true;
        } catch (IOException e) {
            LogFacade.logException("MaterialImageCropActivity", e);
            ToastUtils.show(R.string.ve_failed_to_save_image);
            return false;
        }
    }

    /**
     * Fits the mask inside the window, less 45dp of height, keeping its aspect ratio, and records
     * the chosen scale for cropping.
     */
    private void setupView() {
        int winWidth = getResources().getDisplayMetrics().widthPixels;
        int winHeight = getResources().getDisplayMetrics().heightPixels
                - DensityUtils.dp2px(45.0F);

        int srcWidth = mCropInfo.imageWidth;
        int srcHeight = mCropInfo.imageHeight;

        // Example: a 1080x2000 usable area and a 540x720 mask give scaleX 2.0 and scaleY about
        // 2.78, so scale is 2.0 and the mask view becomes 1080x1440.
        float scaleX = (float) winWidth / srcWidth;
        float scaleY = (float) winHeight / srcHeight;
        float scale = Math.min(scaleX, scaleY);
        mScale = scale;

        int maskWidth = (int) (srcWidth * scale);
        int maskHeight = (int) (srcHeight * scale);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mMaskImageView.getLayoutParams();
        layoutParams.width = maskWidth;
        layoutParams.height = maskHeight;
        mMaskImageView.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mBiZoomImageView.getLayoutParams();
        lp.width = winWidth;
        lp.height = maskHeight;
        mBiZoomImageView.setLayoutParams(lp);
    }

    /**
     * Holds the crop rectangle in mask-bitmap pixel coordinates together with the mask's pixel
     * size, which setupView reads.
     */
    public static class CropInfo {
        public int left = 0;
        public int top = 0;
        public int right = 0;
        public int bottom = 0;

        public int imageWidth = 0;
        public int imageHeight = 0;

        public CropInfo() {
        }

        public void setCropRect(Rect r) {
            left = r.left;
            top = r.top;
            right = r.right;
            bottom = r.bottom;
        }

        public Rect getCropRect() {
            return new Rect(left, top, right, bottom);
        }

        /**
         * Maps the rect to screen pixels, truncating each edge; for example (100,50,400,350) at
         * scale 2.0 becomes (200,100,800,700).
         */
        public Rect getScaledCropRect(float scale) {
            return new Rect((int) (left * scale),
                    (int) (top * scale),
                    (int) (right * scale),
                    (int) (bottom * scale));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.material_crop_activity;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // If any of the four extras is missing, the screen toasts and finishes here, so the code
        // after this check can rely on all of them being non-null.
        Rect cropRect = getIntent().getParcelableExtra(EXT_KEY_CROP_RECT);
        mInputImageUri = getIntent().getParcelableExtra(EXT_KEY_INPUT_URI);
        mMaskImageUri = getIntent().getParcelableExtra(EXT_KEY_MASK_URI);
        mOutputImageFilePath = getIntent().getStringExtra(EXT_KEY_OUTPUT_PATH);

        if (mInputImageUri == null || mMaskImageUri == null
                || mOutputImageFilePath == null || cropRect == null) {
            ToastUtils.show(R.string.me_image_is_invalid);
            finish();
            return;
        }

        mCropInfo.setCropRect(cropRect);

        // Uses the views bound in initView, so initView must have run before this method.
        mBiZoomImageView.setImageURI(mInputImageUri);
        mBiZoomImageView.reset();

        // The loading view stays up until the mask arrives; setupView cannot run earlier because
        // it divides by the mask's width and height.
        showLoadingView();

        Glide.with(this)
                .asBitmap()
                .load(mMaskImageUri)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bmp,
                                                @Nullable Transition<? super Bitmap> transition) {
                        mMaskImageView.setImageBitmap(bmp);
                        mCropInfo.imageWidth = bmp.getWidth();
                        mCropInfo.imageHeight = bmp.getHeight();

                        setupView();

                        hideLoadingView();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // When Glide clears the target, the bitmap is swapped out of the view so
                        // the released bitmap is no longer drawn.
                        mMaskImageView.setImageDrawable(placeholder);
                    }
                });
    }

    @Override
    public void initListener() {
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_h_mirror).setOnClickListener(this);

        mBiZoomImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is down, the mask turns partly transparent so the image beneath
                // shows through; returning false leaves the event to the zoom view's own touch
                // handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mMaskImageView.setAlpha(0.7f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mMaskImageView.setAlpha(1.0f);
                }

                return false;
            }
        });
        super.initListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mMaskImageView = findViewById(R.id.mask_image_view);
        mBiZoomImageView = findViewById(R.id.my_face_image_view);
    }

    private void onCancelDialogClick(DialogInterface dialog, int which) {
        // A which of 1 closes the screen without setting a result, so the caller receives
        // RESULT_CANCELED; any other value only dismisses the dialog.
        if (which == 1) {
            finish();
        } else {
            dialog.dismiss();
        }
    }

    private void showCancelDialog() {
        try {
            ConfirmDialog dlg = new ConfirmDialog(this);
            dlg.setMessage(R.string.de_are_you_sure_to_exit);
            dlg.setNegativeText(R.string.no);
            dlg.setPositiveText(R.string.yes);
            dlg.setOnButtonClickListener(this::onCancelDialogClick);
            dlg.show();
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            showCancelDialog();
        } else if (id == R.id.tv_h_mirror) {
            // Mirrors horizontally on top of the current matrix: postScale(-1,1) flips about x=0
            // and the shift by the view width brings the image back, so in a 1080px view x=100
            // goes to -100 and then to 980.
            Matrix m = new Matrix();
            m.set(mBiZoomImageView.getImageMatrix());
            m.postScale(-1.0f, 1.0f);
            m.postTranslate(mBiZoomImageView.getWidth(), 0);
            mBiZoomImageView.setImageMatrix(m);
        } else if (id == R.id.tv_ok) {
            Rect scaledCropRect = mCropInfo.getScaledCropRect(mScale);
            Rect cropRect = mCropInfo.getCropRect();
            // Both rects are checked because truncation can collapse the scaled one; for example
            // left 0 and right 1 at scale 0.4 both scale to 0, giving width 0.
            if (cropRect.width() <= 0
                    || cropRect.height() <= 0
                    || scaledCropRect.width() <= 0
                    || scaledCropRect.height() <= 0) {
                ToastUtils.showText("裁剪尺寸不正确，请试试其它的吧~");
            } else {
                // The screen-space rect locates the region within the view, while the unscaled
                // width and height are passed as the output size in mask pixels.
                Bitmap bmp = mBiZoomImageView.cropImage(scaledCropRect,
                        cropRect.width(),
                        cropRect.height());

                // The output path goes into the result even when saving fails, and the result code
                // is what tells the two cases apart.
                Intent intent = new Intent();
                intent.putExtra(EXT_KEY_OUTPUT_PATH, mOutputImageFilePath);

                boolean saveOK = saveToFile(bmp, mOutputImageFilePath);
                int result = saveOK ? RESULT_OK : RESULT_CANCELED;

                setResult(result, intent);
                finish();
            }
        }
    }

    /**
     * Starts the crop screen for a result; the caller receives it in onActivityResult under
     * requestCode and finds the PNG at outputFilePath when the code is RESULT_OK.
     */
    public static void launch(Activity activity,
                              int requestCode,
                              Uri imageInputUri,
                              Uri imageMaskUri,
                              Rect cropRect,
                              String outputFilePath) {

        Intent intent = new Intent(activity, MaterialImageCropActivity.class);
        intent.putExtra(EXT_KEY_INPUT_URI, imageInputUri);
        intent.putExtra(EXT_KEY_MASK_URI, imageMaskUri);
        intent.putExtra(EXT_KEY_CROP_RECT, cropRect);
        intent.putExtra(EXT_KEY_OUTPUT_PATH, outputFilePath);
        activity.startActivityForResult(intent, requestCode);
    }
}
