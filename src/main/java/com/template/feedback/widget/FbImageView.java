/*
 * Image view that decodes a picture from a URI or drawable resource at reduced size before showing
 * it. Each decode first reads only the bounds, picks an integer sample size from the requested
 * width and height, then decodes the pixels as RGB_565. For URIs, decodeBounds and decodeStream
 * each open their own stream from the content resolver, and only content and file schemes are
 * read. setImageURI requests the view's size and, when decoding yields nothing, falls back to the
 * stock loader only for android.resource URIs.
 */
package com.template.feedback.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 自适应尺寸的View
 */
public class FbImageView extends AppCompatImageView {

    public static final String TAG = "FitSizeImageView";

    public FbImageView(Context context) {
        super(context);
    }

    public FbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FbImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Works like decodeUri but reads a drawable resource; returns null when the pixel decode
     * throws, with the error printed.
     */
    public Bitmap decodeResource(@DrawableRes int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resId, options);
        int sampleSize = 1;
        // For a positive request, raises the sample size from 1 until the sampled width is at most
        // 1.4 times reqWidth and the sampled height at most 1.4 times reqHeight, using integer
        // division. Example: 4000x3000 with a 1080x1920 request gives 4000/1 and 4000/2, both
        // above 1512; then 4000/3 = 1333 fits and 3000/3 = 1000 fits, so the result is 3.
        for (int i = 0; i < Integer.MAX_VALUE; i++) {
            sampleSize = i + 1;
            if (options.outWidth / sampleSize > reqWidth && options.outWidth
                    / sampleSize > reqWidth * 1.4) {
                continue;
            }
            if (options.outHeight / sampleSize > reqHeight
                    && options.outHeight / sampleSize > reqHeight * 1.4) {
                continue;
            }
            break;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        // RGB_565 stores two bytes per pixel with no alpha, halving memory compared with ARGB_8888
        // but losing transparency.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(getResources(), resId, options);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public Bitmap decodeUri(Uri uri, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // If the URI is null or not a content or file URI, outWidth and outHeight stay 0 and the
        // loop below stops at sample size 1.
        decodeBounds(uri, options);
        int sampleSize = 1;
        for (int i = 0; i < Integer.MAX_VALUE; i++) {
            sampleSize = i + 1;
            if (options.outWidth / sampleSize > reqWidth && options.outWidth
                    / sampleSize > reqWidth * 1.4) {
                continue;
            }
            if (options.outHeight / sampleSize > reqHeight
                    && options.outHeight / sampleSize > reqHeight * 1.4) {
                continue;
            }
            break;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = null;
        try {
            // A second stream is opened here because the bounds pass has already consumed the
            // first one.
            bitmap = decodeStream(uri, options);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Only content and file URIs are opened through the content resolver; other schemes,
     * android.resource included, are only logged, and the options get no bounds. A stream that was
     * opened is closed in finally, and close failures are only logged.
     */
    public final void decodeBounds(Uri uri, BitmapFactory.Options options) {
        if (uri == null)
            return;
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
            InputStream in = null;
            try {
                in = getContext().getContentResolver().openInputStream(uri);
                BitmapFactory.decodeStream(in, null, options);
            } catch (Exception ex) {
                Log.w(TAG, "Unable to open content: " + uri, ex);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Log.w("ImageView", "Unable to close content: " + uri, e);
                    }
                }
            }
        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            Log.w(TAG, "Unable to close content: " + uri);
        } else {
            Log.w(TAG, "Unable to close content: " + uri);
        }
    }


    /**
     * Follows the same scheme rules as decodeBounds; returns null for a null URI, an unsupported
     * scheme, or a failed open or decode.
     */
    public final Bitmap decodeStream(Uri uri, BitmapFactory.Options options) {
        if (uri == null)
            return null;
        Bitmap b = null;
        InputStream in = null;
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
            try {
                in = getContext().getContentResolver().openInputStream(uri);
                b = BitmapFactory.decodeStream(in, null, options);
            } catch (Exception ex) {
                Log.w(TAG, "Unable to open content: " + uri, ex);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Log.w(TAG, "Unable to close content: " + uri, e);
                    }
                }
            }
        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            Log.w(TAG, "Unable to close content: " + uri);
        } else {
            Log.w(TAG, "Unable to close content: " + uri);
        }
        return b;
    }

    /**
     * These three overrides only pass through, so bitmaps, drawables and resources set directly
     * are shown without the downsampling that setImageURI does.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
    }

    @Override
    public void setImageURI(Uri uri) {
        try {
            // Requested size is the view's current size, or the screen size before layout;
            // exceptions are swallowed and the image is left as it was.
            int reqWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            int reqHeight = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
            Bitmap bitmap = decodeUri(uri, reqWidth, reqHeight);
            // A null URI sets a null bitmap and clears the image; an android.resource URI that
            // decoded to nothing goes to the stock loader; a content or file URI that failed to
            // decode leaves the image unchanged.
            if (bitmap != null || uri == null) {
                super.setImageBitmap(bitmap);
            } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme())) {
                super.setImageURI(uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
