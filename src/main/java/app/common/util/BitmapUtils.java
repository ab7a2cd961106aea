/*
 * Reads image headers to find a file's format and either copies or resizes and re-encodes an image
 * to a target file. getImageFormat and scaleImage both decode only the header first, and
 * formatFromMimeType maps the reported MIME type to a Bitmap.CompressFormat. scaleImage then
 * either copies the source unchanged, when size and format already fit, or has Glide decode a
 * smaller bitmap that FileUtils.saveBitmap writes out. compressJpeg and compressPng are
 * width-limited shortcuts into scaleImage for plain file paths.
 */
package app.common.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yy.mobile.config.BasicConfig;

import app.klog.api.KLog;
import app.sdk.api.util.FileUtils;
import app.core.io.IoUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Image helpers: format detection and resizing / re-encoding.
 * Streams are always released in finally blocks.
 */
public class BitmapUtils {

    /** Detects the compress format of an image file from its decoded MIME type; PNG if the file is missing. */
    public static Bitmap.CompressFormat getImageFormat(String url) {
        Uri fileUri = Uri.fromFile(new File(url));
        BufferedInputStream is = null;
        try {
            ContentResolver cr = BasicConfig.getInstance().getAppContext().getContentResolver();
            is = new BufferedInputStream(cr.openInputStream(fileUri));
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds only the header is read and no pixel memory is allocated; an
            // unknown or empty MIME type makes this method return null, not PNG.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            return formatFromMimeType(options.outMimeType);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Only a FileNotFoundException from opening the file maps to PNG; any other exception
            // propagates to the caller.
            return Bitmap.CompressFormat.PNG;
        } finally {
            IoUtils.closeQuietly(is);
        }
    }

    /**
     * Matches by suffix: "image/png" gives PNG, "image/jpeg" gives JPEG, "image/webp" gives WEBP;
     * anything else, such as "image/gif", or a null or empty type, gives null.
     */
    public static Bitmap.CompressFormat formatFromMimeType(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        if (mimeType.endsWith("png")) {
            return Bitmap.CompressFormat.PNG;
        }
        if (mimeType.endsWith("jpg") || mimeType.endsWith("jpeg")) {
            return Bitmap.CompressFormat.JPEG;
        }
        if (mimeType.endsWith("webp")) {
            return Bitmap.CompressFormat.WEBP;
        }
        return null;
    }

    /**
     * Resize {@code uri} to fit within {@code outSideLen} and re-encode it in
     * {@code newFormat}.  When everything already matches, the file is simply
     * copied to avoid a needless re-encode.
     */
    public static boolean scaleImage(Uri uri,
                                     String out,
                                     int outSideLen,
                                     boolean near16Multiple,
                                     Bitmap.CompressFormat newFormat,
                                     int outputQuality) {
        BufferedInputStream is = null;
        BufferedOutputStream os = null;
        try {
            ContentResolver cr = BasicConfig.getInstance().getAppContext().getContentResolver();
            is = new BufferedInputStream(cr.openInputStream(uri));

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This pass fills only outWidth, outHeight and outMimeType; it leaves the stream past
            // the header.
            BitmapFactory.decodeStream(is, null, options);

            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            // An unrecognised input type yields null, which never equals a non-null newFormat, so
            // such files are always re-encoded rather than copied.
            Bitmap.CompressFormat inputFormat = formatFromMimeType(options.outMimeType);

            // In this branch the copy shortcut checks only the width against outSideLen, so a
            // tall, narrow image of matching format is copied whatever its height.
            if (!near16Multiple) {
                // No 16px alignment: just scale to fit the width.
                if (outWidth <= outSideLen
                        && inputFormat == newFormat) {
                    os = new BufferedOutputStream(new FileOutputStream(new File(out)));
                    // Reopens the source so the copy starts at the first byte, not after the
                    // header just decoded.
                    FileUtils.closeQuietly(is);
                    is = new BufferedInputStream(cr.openInputStream(uri));
                    FileUtils.copy(is, os);
                    return true;
                }

                int finalWidth = outWidth;
                int finalHeight = outHeight;
                if (outWidth > outSideLen) {
                    // The aspect ratio is kept: 2000x1500 with outSideLen 1000 gives scale 2.0 and
                    // a 1000x750 target; narrower images keep their size and are only re-encoded.
                    float scale = finalWidth / (float) outSideLen;
                    finalWidth = outSideLen;
                    finalHeight = (int) (finalHeight / scale);
                }

                // Glide decodes straight from the uri with memory and disk caches bypassed, and
                // get() blocks the calling thread until the bitmap is ready.
                Bitmap bm = Glide.with(BasicConfig.getInstance().getAppContext())
                        .asBitmap()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .load(uri)
                        .submit(finalWidth, finalHeight)
                        .get();

                FileUtils.saveBitmap(bm, out, newFormat, outputQuality);
                // The bitmap is not kept after saving, so its pixel memory is freed at once.
                bm.recycle();
                return true;
            }

            // near16Multiple == true
            if (outWidth <= outSideLen
                    && outHeight <= outSideLen
                    && inputFormat == newFormat
                    && (outWidth % 16 == 0 || outHeight % 16 == 0)) {
                // A copy happens only when both sides fit, the format matches and at least one
                // side is already a multiple of 16.
                os = new BufferedOutputStream(new FileOutputStream(new File(out)));
                FileUtils.closeQuietly(is);
                is = new BufferedInputStream(cr.openInputStream(uri));
                FileUtils.copy(is, os);
                return true;
            }

            // Both sides are halved together, truncating odd values, until both fit: 3000x2000
            // with outSideLen 1280 becomes 1500x1000, then 750x500.
            while (outWidth > outSideLen || outHeight > outSideLen) {
                outWidth >>= 1;
                outHeight >>= 1;
            }

            // The ratio is taken from the halved sizes, so it can drift slightly from the source
            // ratio when halving truncated an odd side.
            float scale = outWidth * 1.0f / outHeight;
            int finalWidth;
            int finalHeight;
            if (outWidth >= outHeight) {
                // Landscape or square images round the width down to a multiple of 16 and rederive
                // the height: 750x500 gives 736 wide and (int)(736 / 1.5) = 490 high; portrait
                // sizes are used as halved, with no alignment.
                finalWidth = outWidth - outWidth % 16;
                finalHeight = (int) (finalWidth / scale);
            } else {
                finalWidth = outWidth;
                finalHeight = outHeight;
            }

            Bitmap bm = Glide.with(BasicConfig.getInstance().getAppContext())
                    .asBitmap()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .load(uri)
                    .submit(finalWidth, finalHeight)
                    .get();

            FileUtils.saveBitmap(bm, out, newFormat, outputQuality);
            bm.recycle();
            return true;
        } catch (Exception e) {
            // Any failure, including an interrupted or failed Glide get(), is logged and reported
            // as false.
            KLog.error("BitmapUtils", "scale error : " + e.getMessage());
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed exactly once.
            FileUtils.closeQuietly(is);
            FileUtils.closeQuietly(os);
        }
    }

    /** Convenience wrapper that re-encodes the file as JPEG at quality 98. */
    public static boolean compressJpeg(String input, String output, int size) {
        // near16Multiple is false here, so only the width is limited by size.
        return scaleImage(Uri.fromFile(new File(input)), output, size, false,
                Bitmap.CompressFormat.JPEG, 98);
    }

    /** Convenience wrapper that re-encodes the file as PNG. */
    public static boolean compressPng(String input, String output, int size) {
        // This takes the same width-only path as compressJpeg with PNG as the target, so PNG
        // inputs that already fit are copied byte for byte.
        return scaleImage(Uri.fromFile(new File(input)), output, size, false,
                Bitmap.CompressFormat.PNG, 98);
    }
}
