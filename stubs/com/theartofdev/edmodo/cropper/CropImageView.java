// Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper, not on Maven
// Central): shows the image and crops the largest centred window of the set aspect ratio (the whole
// image when none is set), inside the crop rectangle when one is set; the window is not moved by touch.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.concurrent.Executors;

public class CropImageView extends ImageView {

    private Bitmap mBitmap;
    private int mAspectX;
    private int mAspectY;
    private boolean mShowProgressBar;
    private Rect mCropRect;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * Decodes the image off the main thread and shows it when it is ready.
     */
    public void setImageUriAsync(Uri uri) {
        Handler main = new Handler(Looper.getMainLooper());
        Executors.newSingleThreadExecutor().execute(() -> {
            Bitmap bitmap = null;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
                // An unreadable image leaves the view empty; getCroppedImage then gives null.
            }
            Bitmap decoded = bitmap;
            main.post(() -> {
                mBitmap = decoded;
                setImageBitmap(decoded);
            });
        });
    }

    public void setShowProgressBar(boolean show) {
        mShowProgressBar = show;
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        mAspectX = aspectRatioX;
        mAspectY = aspectRatioY;
    }

    /**
     * Limits the crop to this rectangle of the image, in image pixels.
     */
    public void setCropRect(Rect rect) {
        mCropRect = rect;
    }

    /**
     * @return the cropped image scaled to the given size, or null while no image is shown
     */
    public Bitmap getCroppedImage(int reqWidth, int reqHeight) {
        Bitmap cropped = getCroppedImage();
        return cropped == null ? null : Bitmap.createScaledBitmap(cropped, reqWidth, reqHeight, true);
    }

    /**
     * @return the cropped image, or null while no image is shown
     */
    public Bitmap getCroppedImage() {
        if (mBitmap == null) {
            return null;
        }
        Rect bounds = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        if (mCropRect != null && !bounds.intersect(mCropRect)) {
            return null;
        }
        int width = bounds.width();
        int height = bounds.height();
        if (mAspectX > 0 && mAspectY > 0) {
            if ((long) width * mAspectY > (long) height * mAspectX) {
                width = (int) ((long) height * mAspectX / mAspectY);
            } else {
                height = (int) ((long) width * mAspectY / mAspectX);
            }
        }
        return Bitmap.createBitmap(mBitmap, bounds.left + (bounds.width() - width) / 2,
                bounds.top + (bounds.height() - height) / 2, width, height);
    }
}
