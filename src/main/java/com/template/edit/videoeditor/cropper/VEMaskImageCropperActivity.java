/*
 * Lets the user pan, zoom and mirror an input image beneath a mask overlay, then crops the region
 * that the mask's crop rectangle covers and writes it as a PNG to a caller-given path. Callers
 * launch it through the static start overloads, which pack URIs, the crop rect, the output path
 * and optional origin and segment-type extras into the intent. onCreate wires the views and calls
 * initData, which validates the extras and then decodes the mask on a background thread,
 * optionally parsing landmark JSON into maskPoints first. It hands the decoded mask back to the
 * main thread, where setupView derives the fit scale mScale. The background thread writes
 * mCropInfo sizes and maskPoints before posting, so main-thread readers see them only after that
 * post; the OK button later scales the crop rect by mScale and saves the result.
 */
package com.template.edit.videoeditor.cropper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.template.edit.R;
import com.template.edit.videoeditor.widget.GestureZoomImageView;
import com.template.util.BasicConfig;
import com.template.util.HiidoReporter;
import com.template.util.log.MLog;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import sdk.shared.base.core.model.MaskInfo;
import sdk.shared.base.debug.landmark.LandmarkDebugDrawer;
import sdk.shared.util.JsonUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import base.core.ui.widget.toast.ToastManager;

/** 图片裁剪功能*/
public class VEMaskImageCropperActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "VEMaskImageCropperActivity";

    public static final String EXT_KEY_INPUT_URI = "ext_key_input_uri";
    public static final String EXT_KEY_MASK_URI = "ext_key_mask_uri";
    public static final String EXT_KEY_FACE_URI = "ext_key_face_uri";
    public static final String EXT_KEY_FROM = "ext_key_from";
    public static final String EXT_KEY_VENUS_SEGMENT_TYPE = "venus_segment_type";
    public static final String EXT_KEY_CROP_RECT = "ext_key_crop_rect";
    public static final String EXT_KEY_OUTPUT_PATH = "ext_key_output_path";
    public static final String EXT_KEY_FACE_AUTO_RESULT = "ext_key_face_auto_result";

    /**
     * Indices into the landmark point list. Their four values are copied into maskPoints when the
     * list has exactly 212 entries.
     */
    public static final int POINT1_X = 32;
    public static final int POINT1_Y = 33;
    public static final int POINT2_X = 86;
    public static final int POINT2_Y = 87;

    public static final int FROM_MAGIC_DANCE_REPLACE = 100;
    public static final int FROM_MAGIC_DANCE_CROP = 101;

    private ImageView mMaskImageView;
    private GestureZoomImageView mZoomImageView;
    /**
     * Ratio from mask-bitmap pixels to on-screen pixels. It stays 1.0 until setupView runs.
     */
    private float mScale = 1.0f;

    private Uri mInputImageUri;
    private Uri mMaskImageUri;
    private Uri mLandmarkUri;

    /**
     * Four values copied from the landmark list, in bitmap pixels; null unless parseMaskRect found
     * a 212-entry list.
     */
    private float[] maskPoints;

    private CropInfo mCropInfo = new CropInfo();

    private String mOutputImageFilePath;
    private ProgressDialog mProgressDialog;

    private int from;

    private String venusSegmentType;

    /** start, under the name that the videoeditor3 inputs give it; no segment type. */
    public static void startForResult(Fragment fragment, Uri inputImage, Uri maskImage, Rect cropRect,
                                      String outPutImagePath, int requestCode) {
        // Passes a null segment type, so the intent has no origin extra and `from` later reads as
        // 0.
        start(fragment, inputImage, maskImage, cropRect, outPutImagePath, requestCode, (String) null);
    }

    /** start, in the form that the editor's launcher gives: the output as a file uri, the mask as a path. */
    public static void start(Fragment fragment, Uri sourcePath, Uri targetPath, Rect maskAreaBound,
                             String maskSrc, int requestCode) {
        // A null maskSrc stays null rather than becoming a file URI. Only targetPath's path
        // component is kept as the output path, so targetPath must be non-null.
        start(fragment, sourcePath, maskSrc == null ? null : Uri.fromFile(new java.io.File(maskSrc)),
                maskAreaBound, targetPath.getPath(), requestCode, (String) null);
    }

    /**
     * Sets no origin or face extras, so analytics gating depends only on the segment type.
     */
    public static void start(Fragment fragment, Uri inputImage,
                             Uri maskImage, Rect cropRect,
                             String outPutImagePath, int requestCode, String venusSegmentType) {
        Intent intent = new Intent(fragment.getContext(), VEMaskImageCropperActivity.class);
        intent.putExtra(EXT_KEY_INPUT_URI, inputImage);
        intent.putExtra(EXT_KEY_MASK_URI, maskImage);
        intent.putExtra(EXT_KEY_CROP_RECT, cropRect);
        intent.putExtra(EXT_KEY_OUTPUT_PATH, outPutImagePath);
        intent.putExtra(EXT_KEY_VENUS_SEGMENT_TYPE, venusSegmentType);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The only launcher that passes a face URI. Landmark parsing runs only when this URI is set
     * and `from` is FROM_MAGIC_DANCE_REPLACE.
     */
    public static void start(Fragment fragment, Uri inputImage,
                             Uri maskImage,Uri faceUri, Rect cropRect,
                             String outPutImagePath, int requestCode,
                             int from, String venusSegmentType) {
        Intent intent = new Intent(fragment.getContext(), VEMaskImageCropperActivity.class);
        intent.putExtra(EXT_KEY_INPUT_URI, inputImage);
        intent.putExtra(EXT_KEY_MASK_URI, maskImage);
        intent.putExtra(EXT_KEY_FACE_URI,faceUri);
        intent.putExtra(EXT_KEY_CROP_RECT, cropRect);
        intent.putExtra(EXT_KEY_OUTPUT_PATH, outPutImagePath);
        intent.putExtra(EXT_KEY_FROM, from);
        intent.putExtra(EXT_KEY_VENUS_SEGMENT_TYPE, venusSegmentType);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void start(Fragment fragment, Uri inputImage,
                             Uri maskImage, Rect cropRect,
                             String outPutImagePath, int requestCode,
                             int from, String venusSegmentType) {
        Intent intent = new Intent(fragment.getContext(), VEMaskImageCropperActivity.class);
        intent.putExtra(EXT_KEY_INPUT_URI, inputImage);
        intent.putExtra(EXT_KEY_MASK_URI, maskImage);
        intent.putExtra(EXT_KEY_CROP_RECT, cropRect);
        intent.putExtra(EXT_KEY_OUTPUT_PATH, outPutImagePath);
        intent.putExtra(EXT_KEY_FROM, from);
        intent.putExtra(EXT_KEY_VENUS_SEGMENT_TYPE, venusSegmentType);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras as the fragment overload without origin, but the result returns to the
     * activity's own onActivityResult.
     */
    public static void start(Activity activity, Uri inputImage,
                             Uri maskImage, Rect cropRect,
                             String outPutImagePath, int requestCode, String venusSegmentType) {
        Intent intent = new Intent(activity, VEMaskImageCropperActivity.class);
        intent.putExtra(EXT_KEY_INPUT_URI, inputImage);
        intent.putExtra(EXT_KEY_MASK_URI, maskImage);
        intent.putExtra(EXT_KEY_CROP_RECT, cropRect);
        intent.putExtra(EXT_KEY_OUTPUT_PATH, outPutImagePath);
        intent.putExtra(EXT_KEY_VENUS_SEGMENT_TYPE, venusSegmentType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Crop bounds in the mask bitmap's natural pixels plus that bitmap's decoded size. It is a
     * non-static inner class, so each instance holds a reference to the activity.
     */
    public class CropInfo {
        public int left = 0;
        public int top = 0;
        public int right = 0;
        public int bottom = 0;

        public int imageWidth = 0; // bitmap的宽
        public int imageHeight = 0; // bitmap的高

        public void setBounds(Rect srcRect) {
            left = srcRect.left;
            top = srcRect.top;
            right = srcRect.right;
            bottom = srcRect.bottom;
        }

        public Rect getRect() {
            return new Rect(left, top, right, bottom);
        }

        /**
         * The int casts truncate each edge. For example, (100,200,500,600) at scale 1.5 becomes
         * (150,300,750,900).
         */
        public Rect getScaledRect(float scale) {
            int sacledLeft = (int) (left * scale);
            int sacledTop = (int) (top * scale);
            int sacledRight = (int) (right * scale);
            int sacledBottom = (int) (bottom * scale);
            return new Rect(sacledLeft, sacledTop, sacledRight, sacledBottom);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ve_mask_image_cropper_activity);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_h_mirror).setOnClickListener(this);

        mMaskImageView = findViewById(R.id.mask_image_view);
        mZoomImageView = findViewById(R.id.my_face_image_view);
        // While a finger is down the mask view is dimmed to 0.7 alpha, and it is restored on
        // ACTION_UP.
        mZoomImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mMaskImageView.setAlpha(0.7f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mMaskImageView.setAlpha(1.0f);
                }
                // Returning false lets the zoom view still handle the event with its own gestures.
                return false;
            }
        });


        // Must run after the views are looked up, because initData loads the image into
        // mZoomImageView.
        initData();

        // Reports only for the two magic-dance origins or the "sky" segment type. The same
        // condition guards the cancel, back and OK reports.
        if (from == FROM_MAGIC_DANCE_REPLACE || from == FROM_MAGIC_DANCE_CROP
                || (!TextUtils.isEmpty(venusSegmentType) && "sky".equals(venusSegmentType))) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("key1", venusSegmentType != null ? venusSegmentType : "");
            HiidoReporter.INSTANCE.report("13302", "0007", map);
        }
    }

    public void initData() {
        //这里的Rect.right,bottom都是自然尺寸，需要按照比例缩放
        Rect cropRect = getIntent().getParcelableExtra(EXT_KEY_CROP_RECT);
        from = getIntent().getIntExtra(EXT_KEY_FROM, 0);
        mInputImageUri = getIntent().getParcelableExtra(EXT_KEY_INPUT_URI);
        mMaskImageUri = getIntent().getParcelableExtra(EXT_KEY_MASK_URI);
        mLandmarkUri = getIntent().getParcelableExtra(EXT_KEY_FACE_URI);
        venusSegmentType = getIntent().getStringExtra(EXT_KEY_VENUS_SEGMENT_TYPE);
        mOutputImageFilePath = getIntent().getStringExtra(EXT_KEY_OUTPUT_PATH);


        // The face URI and origin are optional, but these four values are required. Without them
        // the activity shows a toast and closes before any loading starts.
        if (mInputImageUri == null || mMaskImageUri == null || mOutputImageFilePath == null || cropRect == null) {
            ToastManager.getInstance().getToaster()
                    .showToastRes(this, R.string.video_ex_image_error_cancel_crop);
            finish();
            return;
        }

        mCropInfo.setBounds(cropRect);

        mZoomImageView.setImageURI(mInputImageUri);
        mZoomImageView.reset();

        // Parsing landmarks and decoding the mask happen off the main thread. Because
        // parseMaskRect runs before the post, maskPoints is ready when setupView reads it.
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if(mLandmarkUri != null && from == FROM_MAGIC_DANCE_REPLACE){
                    parseMaskRect(mLandmarkUri);
                }

                Bitmap bitmap = BitmapFactory.decodeFile(mMaskImageUri.getPath());
                // An undecodable or missing mask file closes the activity on the main thread, and
                // setupView never runs.
                if (bitmap == null) {
                    YYTaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastManager.getInstance().getToaster()
                                    .showToastRes(VEMaskImageCropperActivity.this, R.string.video_ex_image_error_cancel_crop);
                            finish();
                        }
                    });
                    return;
                }
                mCropInfo.imageWidth = bitmap.getWidth();
                mCropInfo.imageHeight = bitmap.getHeight();
                // setupView needs the size recorded just above, so it runs only after the mask
                // bitmap is set.
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mMaskImageView.setImageBitmap(bitmap);
                        setupView();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super runs first and finishes the activity, and the report is sent afterwards.
        super.onBackPressed();
        if (from == FROM_MAGIC_DANCE_REPLACE || from == FROM_MAGIC_DANCE_CROP
                || (!TextUtils.isEmpty(venusSegmentType) && "sky".equals(venusSegmentType))) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("key1", venusSegmentType != null ? venusSegmentType : "");
            HiidoReporter.INSTANCE.report("13302", "0009", map);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            // The dialog only asks for confirmation; this report fires whether or not the user
            // then confirms.
            showCancelDialog();
            if (from == FROM_MAGIC_DANCE_REPLACE || from == FROM_MAGIC_DANCE_CROP
                    || (!TextUtils.isEmpty(venusSegmentType) && "sky".equals(venusSegmentType))) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("key1", venusSegmentType != null ? venusSegmentType : "");
                HiidoReporter.INSTANCE.report("13302", "0009", map);
            }
        } else if (v.getId() == R.id.tv_h_mirror) {
            // Copies the current matrix so the pan and zoom are kept. Scaling x by -1 flips about
            // x=0, and translating by the view width brings the image back into view.
            Matrix matrix = new Matrix();
            matrix.set(mZoomImageView.getImageMatrix());
            matrix.postScale(-1, 1);
            matrix.postTranslate(mZoomImageView.getWidth(), 0);
            mZoomImageView.setImageMatrix(matrix);
            if (from == FROM_MAGIC_DANCE_REPLACE || from == FROM_MAGIC_DANCE_CROP){
                HiidoReporter.INSTANCE.report("13302", "0008");
            }
        } else if (v.getId() == R.id.tv_ok) {
            // 保存缩放后的bitmap

            Rect scaledRect = mCropInfo.getScaledRect(mScale); // 校正系数
            Rect srcRect = mCropInfo.getRect();
            // A crop rect with zero or negative size, either natural or scaled, shows a toast and
            // leaves the activity open. This covers an intent rect whose right is at or left of
            // its left edge.
            if(!(srcRect.width() > 0 && srcRect.height() > 0 && scaledRect.width() > 0 && scaledRect.height() > 0)){
                ToastManager.getInstance().getToaster().showToastRes(getBaseContext(), R.string.video_ex_image_size_no_confirm);
                return;
            }
            // The scaled rect selects the on-screen region, and the source width and height set
            // the output size in natural pixels.
            Bitmap saveBitmap = mZoomImageView.cropImage(scaledRect,srcRect.width(),srcRect.height());
            Intent intent = new Intent();
            intent.putExtra(EXT_KEY_OUTPUT_PATH, mOutputImageFilePath);
            intent.putExtra(EXT_KEY_FACE_AUTO_RESULT, true);
            // 保存saveBitmap
            boolean result = saveToFile(saveBitmap, mOutputImageFilePath);
            // The intent carries the output path even when saving failed; only the result code
            // tells the caller whether the file was written.
            setResult(result ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
            finish();

            if (from == FROM_MAGIC_DANCE_REPLACE || from == FROM_MAGIC_DANCE_CROP
                    || (!TextUtils.isEmpty(venusSegmentType) && "sky".equals(venusSegmentType))) {
                HiidoReporter.INSTANCE.report("13302", "0010", mZoomImageView.getDragCount() + "", venusSegmentType != null ? venusSegmentType :"");
            }
        }
    }

    /**
     * Writes the bitmap as PNG, where the quality argument has no effect. It returns true only if
     * compress succeeds and no stream call throws; any IOException, including a false compress,
     * shows a toast and returns false.
     */
    private boolean saveToFile(Bitmap mirrorBitmap, String filePath) {
        FileOutputStream out = null;
        try{
            out = new FileOutputStream(filePath);
            boolean compressed = mirrorBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            if (!compressed) {
                throw new IOException("compress returned false");
            }
        } catch (IOException e) {
            e.printStackTrace();
            ToastManager.getInstance().getToaster().showToast(getBaseContext(),"噢~无法保存裁剪图片~~");
            return false;
        } finally {
            // Also closes the stream when an exception skipped the close in the try block.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        return true;
    }

    private void setupView() {
        float density = getResources().getDisplayMetrics().density;
        // Leaves 45dp for the top bar. For example, at density 3 that is 135px, so a 1920px-high
        // screen gives screenH 1785.
        int topBarHeight = (int) (45 * density);
        int screenW = getResources().getDisplayMetrics().widthPixels;
        int screenH = getResources().getDisplayMetrics().heightPixels - topBarHeight;

        int srcWidth = mCropInfo.imageWidth;
        int srcHeight = mCropInfo.imageHeight;

        // Fits the whole mask inside the free area. For example, a 720x1280 mask on 1080x1785
        // gives min(1.5, 1.3945) = 1.3945, so the mask view becomes 1004x1785. With a zero image
        // size this division yields infinity.
        float scale = Math.min(screenW / (float) srcWidth, screenH / (float) srcHeight);
        mScale = scale;

        int dstHeight = (int) (srcHeight * scale);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mMaskImageView.getLayoutParams();
        layoutParams.width = (int) (srcWidth * scale);
        layoutParams.height = dstHeight;
        mMaskImageView.setLayoutParams(layoutParams);

        // Converts the landmark points from bitmap pixels into view pixels with the same scale as
        // the mask.
        if (maskPoints != null) {
            float[] scalePoints = new float[maskPoints.length];
            for (int i = 0; i < maskPoints.length; i++) {
                scalePoints[i] = maskPoints[i] * scale;
            }
            mZoomImageView.setMaskPoints(scalePoints);
        }

        // The zoom view spans the full screen width but takes the mask's scaled height, so both
        // views share one vertical extent.
        layoutParams = (FrameLayout.LayoutParams) mZoomImageView.getLayoutParams();
        layoutParams.width = screenW;
        layoutParams.height = dstHeight;
        mZoomImageView.setLayoutParams(layoutParams);

        // Auto-fit runs only when a face URI was given and a 212-point list was parsed.
        if (mLandmarkUri != null && maskPoints != null) {
            mZoomImageView.autoFitFace();
        }
    }

    private void showCancelDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.video_ex_image_crop_tips);
            builder.setNegativeButton(R.string.video_no, null);
            // Finishing without setResult returns RESULT_CANCELED to the caller. The negative
            // button has no listener and only dismisses the dialog.
            builder.setPositiveButton(R.string.video_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the dialog once and reuses it; a touch outside the dialog cannot cancel it.
     */
    private void showProgressView() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private void hideProgressView() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void parseMaskRect(Uri uri) {
        MLog.info(TAG,"parseMaskRect " + uri);
        // Only file-scheme URIs are parsed; any other scheme leaves maskPoints null.
        if ("file".equals(uri.getScheme())) {
            // json -> Rect
            try {
                MaskInfo obj = (MaskInfo) JsonUtils.parseFile(uri.getPath(),new TypeToken<MaskInfo>() {}.getType());
                List<Float> points = obj.getPoints();

                // Lists of any other length leave maskPoints null, so setupView skips setting mask
                // points and auto-fit.
                if (points.size() == 212) {
                    maskPoints = new float[4];
                    maskPoints[0] = points.get(POINT1_X);
                    maskPoints[1] = points.get(POINT1_Y);
                    maskPoints[2] = points.get(POINT2_X);
                    maskPoints[3] = points.get(POINT2_Y);
                }
                // In debuggable builds only, the full point list, the mask file path and the extra
                // info are passed to LandmarkDebugDrawer.
                if (BasicConfig.getInstance().isDebuggable()) {
                    LandmarkDebugDrawer.draw(points, this.mMaskImageUri.getPath(), obj.getExtraInfo());
                }
            } catch (Exception e) {
                MLog.debug(TAG,"parseMaskRect", e);
            }
        }
    }
}
