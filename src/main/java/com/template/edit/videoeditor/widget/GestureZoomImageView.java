/*
 * Image view that loads an image downsampled to near screen size, lays it out with center-crop or
 * a 70% fit, and lets the user drag, pinch-scale and twist it through its image matrix.
 * onTouchEvent keeps mMatrix as the live transform and rebuilds it on each move from mSavedMatrix
 * plus the start point, distance, angle and midpoint recorded when fingers went down.
 * onSizeChanged and reset run updateScaleMode, which redoes the base layout and, once autoFitFace
 * has stored two face points and setMaskPoints has supplied targets, appends a transform carrying
 * those points onto the mask points. cropImage renders the view and copies a region out at a
 * requested size.
 */
package com.template.edit.videoeditor.widget;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.yy.bi.videoeditor.util.FaceDetectUtils;

import com.template.util.BasicConfig;
import lib.face.detect.model.FaceDetectResult;

import java.io.IOException;
import java.io.InputStream;

import framework.base.util.log.Logger;
import base.common.image.util.ImageSizeUtil;

/**
 * 自定义触控view
 */

public class GestureZoomImageView extends AppCompatImageView {
    private static final String TAG = "BiZoomImageView";
    /**
     * Gesture state for onTouchEvent; Zoom covers both pinch scaling and twist rotation.
     */
    public enum Mode {
        None,
        Translate,
        Zoom,
        Rotate,
    }

    private Mode mMode = Mode.None;
    /**
     * Set in onSizeChanged, so both are 0 until the first layout.
     */
    public int mViewWidth;
    public int mViewHeight;
    /**
     * mMatrix is the live transform; mSavedMatrix is the snapshot each move is rebuilt from, so
     * deltas never accumulate.
     */
    public Matrix mMatrix = new Matrix();
    public Matrix mSavedMatrix = new Matrix();
    public PointF mStartPoint = new PointF();
    public PointF mCenterPoint = new PointF();
    public float mStartDistance = 1.0F;            // the two fingers' original distance
    public double mStartAngle = 0;                 // the two fingers' original angle

    //origin face points
    private float[] originFacePoints;

    //dest mask points
    private float[] maskPoints;

    //current face points after mapping
    private float[] facePoints;

    /**
     * Read only by updateScaleMode: FIT_CENTER selects drawableToFit, any other value center-crop.
     */
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_CROP;

    private GestureDetector mGestureDetector = null;
    /**
     * onScroll returns the SimpleOnGestureListener default, so scrolls are not reported as handled
     * and reach the switch in onTouchEvent.
     */
    private SimpleOnGestureListener mOnGestureListener = new SimpleOnGestureListener() {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    };

    public GestureZoomImageView(Context context) {
        this(context, null);
    }

    public GestureZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public GestureZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        // MATRIX scale type makes the view draw with the matrix passed to setImageMatrix, which
        // every layout and gesture here relies on.
        setScaleType(ScaleType.MATRIX);
        setClickable(true);
        mGestureDetector = new GestureDetector(getContext(), mOnGestureListener);
    }

    /**
     * Needs two pointers; atan2 takes dx first, so the angle in radians is measured from the Y
     * axis, e.g. a second finger straight right of the first gives π/2.
     */
    private double calcAngle(MotionEvent event) {
        float ax = event.getX(0);
        float ay = event.getY(0);

        float bx = event.getX(1);
        float by = event.getY(1);

        return Math.atan2(bx-ax, by-ay);
    }

    private float calcDistance(MotionEvent event) {
        float ax = event.getX(0) - event.getX(1);
        float ay = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(ax * ax + ay * ay);
    }

    private void setCenterPoint(PointF point, MotionEvent event) {
        float x = (event.getX(0) + event.getX(1))/2.0F;
        float y = (event.getY(0) + event.getY(1))/2.0F;
        point.set(x, y);
    }

    /**
     * Count of finger-up events since the last updateScaleMode, which resets it to 0.
     */
    private int dragCount = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }

        int action = event.getAction();
        // Masking drops the pointer-index bits so pointer down and up events match whichever
        // finger moved.
        switch (action&MotionEvent.ACTION_MASK) {
            //单击到屏幕事件
            case MotionEvent.ACTION_DOWN:
                mMode = Mode.Translate;
                // Start from the matrix actually displayed, including the base layout from
                // drawableToCenterCrop or drawableToFit.
                mMatrix.set(getImageMatrix());
                mSavedMatrix.set(mMatrix);
                mStartPoint.set(event.getX(), event.getY());
                break;
            //多点触控事件
            case MotionEvent.ACTION_DOWN | MotionEvent.ACTION_POINTER_DOWN:
                mStartDistance = calcDistance(event);
                mStartAngle = calcAngle(event);
                // Fingers under 10 px apart stay in Translate, since a tiny start distance would
                // make distance / mStartDistance jump.
                if (mStartDistance > 10.0F) {
                    mMode = Mode.Zoom;
                    mSavedMatrix.set(mMatrix);
                    setCenterPoint(mCenterPoint, event);
                }
                break;
            //多点离开事件
            case MotionEvent.ACTION_POINTER_UP:
                // When finger 0 lifts, finger 1 remains, and vice versa; restarting from that
                // finger and the current matrix keeps the image from jumping as the drag
                // continues.
                if (event.getActionIndex() == 0) {
                    mStartPoint.set(event.getX(1), event.getY(1));
                } else {
                    mStartPoint.set(event.getX(0), event.getY(0));
                }
                mMode = Mode.Translate;
                mSavedMatrix.set(mMatrix);
                break;
            //所有离开事件
            case MotionEvent.ACTION_UP:
                mMode = Mode.None;
                performClick();
                dragCount++;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == Mode.Translate) {
                    // getX() reads pointer 0, the first finger still down.
                    float dx = event.getX() - mStartPoint.x;
                    float dy = event.getY() - mStartPoint.y;
                    mMatrix.set(mSavedMatrix);
                    mMatrix.postTranslate(dx, dy);
                } else if (mMode == Mode.Zoom) {
                    double angle = calcAngle(event);
                    // Example: start angle π/2, now π/4, so rotate is π/4 and the image turns 45
                    // degrees.
                    double rotate = mStartAngle - angle;
                    PointF center = new PointF();
                    setCenterPoint(center, event);
                    mMatrix.set(mSavedMatrix);
                    // Rotation pivots on the current midpoint, while scaling below pivots on the
                    // midpoint saved at pointer down.
                    mMatrix.postRotate((float)(rotate * 180/Math.PI), center.x, center.y);

                    float distance = calcDistance(event);
                    if (distance > 10.0F) {
                        // Example: fingers started 200 px apart and are now 300 px apart, so s =
                        // 1.5.
                        float s = distance / mStartDistance;
                        mMatrix.postScale(s, s, mCenterPoint.x, mCenterPoint.y);
                    }
                }
                setImageMatrix(mMatrix);
                break;
        }
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    /**
     * Returns 0, 90, 180 or 270: the MediaStore orientation column if it is non-zero, otherwise
     * the EXIF orientation tag.
     */
    public int getImageRotationDegrees(Uri uri) {
        boolean hasOrientation = false;
        int orientation = 0;
        ContentResolver cr;
        try {
            String[] projection = new String[]{MediaStore.Images.ImageColumns.ORIENTATION};
            cr = getContext().getContentResolver();
            Cursor cursor = cr.query(uri, projection, null, null, null);
            if (cursor != null) {
                if (cursor.getColumnCount() > 0 && cursor.moveToFirst()) {
                    orientation = cursor.getInt(cursor.getColumnIndex(projection[0]));
                    // Zero is treated as not found, so the EXIF fallback also runs for rows stored
                    // as 0.
                    hasOrientation = orientation != 0;
                }
                cursor.close();
            }
            if (!hasOrientation) {
                // Fall back to reading the orientation from the EXIF data.
                ExifInterface exifInterface;
                // The InputStream form of ExifInterface needs API 24 (N); other cases read by file
                // path.
                if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    InputStream exifStream = cr.openInputStream(uri);
                    if (exifStream == null) {
                        throw new IOException("Unable to open content: " + uri);
                    }
                    try {
                        exifInterface = new ExifInterface(exifStream);
                    } finally {
                        exifStream.close();
                    }
                } else {
                    exifInterface = new ExifInterface(uri.getPath());
                }
                // Flipped, transposed, normal or missing tags leave orientation at 0.
                switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        orientation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        orientation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        orientation = 270;
                        break;
                }
            }
        } catch (IOException e) {
            // Only the EXIF branch throws IOException, where orientation is still 0, so a failure
            // returns 0.
            Log.e(TAG, "Error determining rotation for image" + uri, e);
        }
        return orientation;
    }

    /**
     * Fills opts from content or file URIs only; other schemes, or a failed open, just log and
     * leave opts as given.
     */
    private void resolveUri(Uri uri, Options opts) {
        InputStream stream = null;
        if (uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
            try {
                stream = getContext().getContentResolver().openInputStream(uri);
                // Called with inJustDecodeBounds set, this fills outWidth and outHeight without
                // allocating pixels.
                BitmapFactory.decodeStream(stream, null, opts);
            } catch (Exception e) {
                Log.w("ImageView", "Unable to open content: " + uri, e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        Log.w("ImageView", "Unable to close content: " + uri, e);
                    }
                }
            }
        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            Log.w("ImageView", "Unable to close content: " + uri);
        } else {
            Log.w("ImageView", "Unable to close content: " + uri);
        }
    }

    /**
     * Same scheme handling as resolveUri but returns the decoded bitmap, or null for a null URI,
     * another scheme or a failure.
     */
    private Bitmap resolveUriForBitmap(Uri uri, Options opts) {
        InputStream stream = null;
        Bitmap bitmap = null;
        if (uri == null) {
            return bitmap;
        }
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
            try {
                stream = getContext().getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(stream, null, opts);
            } catch (Exception e) {
                Log.w("ImageView", "Unable to open content: " + uri, e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        Log.w("ImageView", "Unable to close content: " + uri, e);
                    }
                }
            }
        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            Log.w("ImageView", "Unable to close content: " + uri);
        } else {
            Log.w("ImageView", "Unable to close content: " + uri);
        }
        return bitmap;
    }

    /**
     * Two passes: read bounds, choose a sample size against the requested size, then decode and
     * straighten by the stored rotation.
     */
    public Bitmap decodeUri(Uri uri, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        Options opts = new Options();
        opts.inJustDecodeBounds = true;
        resolveUri(uri, opts);
        int i = 1;
        // grow the sample size while either side is over 1.4 times the requested size
        while (i < Integer.MAX_VALUE) {
            // A side passes when its size divided by i is at most 1.4 times the request; the loop
            // stops when both pass. Example: 4000x3000 against 1080x1920 passes at i = 3 (1333 ≤
            // 1512 and 1000 ≤ 2688).
            if (opts.outWidth / i <= reqWidth || !(opts.outWidth / i > ((double)reqWidth * 1.4))) {
                if (opts.outHeight / i <= reqHeight || !(opts.outHeight / i > ((double)reqHeight * 1.4))) {
                    break;
                }
            }
            i++;
        }
        opts.inSampleSize = i;
        opts.inJustDecodeBounds = false;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try {
            bitmap = this.resolveUriForBitmap(uri, opts);
            int rotate = this.getImageRotationDegrees(uri);
            // Snaps to a multiple of 90 in 0..270, e.g. 450 becomes 90.
            rotate = Math.abs(rotate%360)/90*90;
            if (rotate > 0 && bitmap != null) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotate);
                // Filtered copy through the rotation matrix; for 90 or 270 width and height swap.
                Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (bmp != null) {
                    // The source is recycled only after the rotated copy exists.
                    bitmap.recycle();
                    bitmap = bmp;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Same sampling rule as decodeUri for a drawable resource, decoded as RGB_565 and never
     * rotated.
     */
    public Bitmap decodeResource(int resource, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        Options opts = new Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resource, opts);
        int i = 1;
        // grow the sample size while either side is over 1.4 times the requested size
        while (i < Integer.MAX_VALUE) {
            if (opts.outWidth / i <= reqWidth || !(opts.outWidth / i > ((double)reqWidth * 1.4))) {
                if (opts.outHeight / i <= reqHeight || !(opts.outHeight / i > ((double)reqHeight * 1.4))) {
                    break;
                }
            }
            i++;
        }
        opts.inSampleSize = i;
        opts.inJustDecodeBounds = false;
        // RGB_565 stores 2 bytes per pixel and no alpha channel.
        opts.inPreferredConfig = Config.RGB_565;
        try {
            bitmap = BitmapFactory.decodeResource(getResources(), resource, opts);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        // The display size is the sampling target.
        Bitmap bitmap = decodeResource(resId, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        if (bitmap == null) {
            // When decoding yields null, ImageView loads the resource itself.
            super.setImageResource(resId);
            return;
        }
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageURI(Uri uri) {
        // The decode result is passed on even when null.
        Bitmap bitmap = decodeUri(uri, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    /**
     * Scales by the larger of the two view/image ratios so the image covers the view, then centers
     * the overflowing axis. Example: 1000x1000 in 1080x1920 gives scale 1.92 and deltaX = 540 -
     * 960 = -420.
     */
    public void drawableToCenterCrop() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        int intrinsicWidth = d.getIntrinsicWidth();
        int intrinsicHeight = d.getIntrinsicHeight();
        float bWidth = mViewWidth / (float)intrinsicWidth;
        float bHeight = mViewHeight / (float)intrinsicHeight;
        float scale = Math.max(bWidth, bHeight);
        float deltaX = 0;
        float deltaY = 0;
        // If the width ratio is the larger, width fits exactly and height overflows, so only Y is
        // offset.
        if (bWidth == scale) {
            // use deltaY to center
            deltaY = mViewHeight/2.0F - intrinsicHeight * scale / 2.0F;
        } else {
            // use deltaX to center
            deltaX = mViewWidth/2.0F - intrinsicWidth * scale / 2.0F;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(deltaX, deltaY);
        setImageMatrix(matrix);

        // updateScaleMode maps face points through mMatrix, so it must hold this layout.
        mMatrix.set(matrix);
        invalidate();
    }

    /**
     * Shrinks to 70% of the scale that fits the whole image and centers it on both axes. Example:
     * 2000x1000 in 1000x1000 gives scale 0.35, deltaX = 150, deltaY = 325.
     */
    private void drawableToFit() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        int intrinsicWidth = d.getIntrinsicWidth();
        int intrinsicHeight = d.getIntrinsicHeight();
        float bWidth = mViewWidth / (float)intrinsicWidth;
        float bHeight = mViewHeight / (float)intrinsicHeight;

        float scale = Math.min(bWidth, bHeight) * 0.7F;

        float deltaX = 0;
        float deltaY = 0;

        // Since scale is 0.7 times the smaller ratio, it differs from both ratios for any positive
        // size, so both offsets are computed.
        if (bWidth != scale) {
            // center view use deltaX
            deltaX = (mViewWidth)/2.0F - intrinsicWidth * scale/2.0F;
        }
        if (bHeight != scale) {
            // center view use deltaY
            deltaY = (mViewHeight)/2.0F - intrinsicHeight * scale/2.0F;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(deltaX, deltaY);
        setImageMatrix(matrix);

        mMatrix.set(matrix);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
        updateScaleMode();
    }

    /**
     * Runs after the drawable and view size are known, via onSizeChanged or reset; scale type,
     * face points and mask points set earlier take effect here.
     */
    private void updateScaleMode() {
        if (mScaleType == ScaleType.FIT_CENTER) {
            drawableToFit();
        } else {
            drawableToCenterCrop();
        }
        if (mMatrix != null && originFacePoints != null) {
            // The copy keeps originFacePoints in image coordinates, so later calls remap from the
            // same source.
            facePoints = new float[originFacePoints.length];
            System.arraycopy(originFacePoints, 0, facePoints, 0, originFacePoints.length);
            mMatrix.mapPoints(facePoints);
            Matrix faceMatrix = new Matrix();
            if (maskPoints != null) {
                // The point count comes from maskPoints, so it must not hold more pairs than
                // facePoints; with two pairs the transform is scale, rotation and translation.
                faceMatrix.setPolyToPoly(facePoints, 0, maskPoints, 0, (maskPoints.length)/2);
            }
            // Without mask points faceMatrix stays identity and the layout is unchanged.
            mMatrix.postConcat(faceMatrix);
            // facePoints end up in mask coordinates, matching maskPoints.
            faceMatrix.mapPoints(facePoints);
            setImageMatrix(mMatrix);
        }
        dragCount = 0;
    }

    public void autoFitFace() {
        // Detection runs on a bitmap of the current drawable.
        Bitmap bitmap = ImageSizeUtil.drawableToBitmap(getDrawable());
        FaceDetectResult baseInfo = FaceDetectUtils.detectFace(bitmap);
        if (baseInfo == null) {
            return;
        }
        Logger.info(TAG, "autoFitFace = faceCount = " + baseInfo.faceCount);
        if (BasicConfig.getInstance().isDebuggable()) {
            lib.core.editor.face.debug.FaceDebugHelper.showDetectResult(baseInfo, bitmap);
        }
        if (baseInfo.faceCount > 0) {
            RectF rectF = new RectF();
            int faceIndex = 0;
            // pick the face with the largest area
            for (int i=0;i<baseInfo.faceCount;i++) {
                RectF iRect = new RectF(baseInfo.faceRects[i][0], baseInfo.faceRects[i][1], baseInfo.faceRects[i][2], baseInfo.faceRects[i][3]);
                // rectF starts empty, so the first face with positive area wins, a later face only
                // on strictly larger area, and index 0 is kept if none has area.
                if (iRect.width() * iRect.height() > rectF.width() * rectF.height()) {
                    rectF.set(iRect);
                    faceIndex = i;
                }
            }
            float[] points = baseInfo.faceInfo.faceFrameDataArr[faceIndex].facePoints;
            // 212 floats are 106 x,y pairs; only then are the pairs at offsets 32 and 86 stored,
            // otherwise originFacePoints keeps its old value. They are applied on the next
            // updateScaleMode.
            if (points.length == 212) {
                originFacePoints = new float[4];
                originFacePoints[0] = points[32];
                originFacePoints[1] = points[32 + 1];
                originFacePoints[2] = points[86];
                originFacePoints[3] = points[86 + 1];
            }
        }
    }

    /**
     * 获取缩放图片
     * @param rect 截图区域
     * @return 图片
     */
    public Bitmap cropImage(Rect rect, int wP, int hP) {
        // Output of wP x hP that the rect region is scaled into.
        Bitmap src = Bitmap.createBitmap(wP, hP, Config.ARGB_8888);

        // Uses the drawing cache when one exists; otherwise renders the view into a bitmap of its
        // own size, which needs a non-zero size from onSizeChanged.
        Bitmap dst = this.getDrawingCache();
        if (dst == null) {

            dst = Bitmap.createBitmap(mViewWidth, mViewHeight, Config.ARGB_8888);
            Canvas canvas = new Canvas(dst);
            draw(canvas);
        }

        Canvas canvas = new Canvas(src);
        // rect is in view pixels and is stretched to fill the whole output.
        canvas.drawBitmap(dst, rect, new Rect(0, 0, wP, hP), new Paint());
        return src;
    }

    public void setMaskPoints(float[] mMaskPoints) {
        // The array is stored as given and read by the next updateScaleMode.
        this.maskPoints = mMaskPoints;
    }

    public void reset() {
        updateScaleMode();
    }

    /**
     * Only stores the type; reset or a size change applies it.
     */
    public void updateScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
    }

    public int getDragCount() {
        return dragCount;
    }
}
