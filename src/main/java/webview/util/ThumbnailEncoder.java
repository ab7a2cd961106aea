/*
 * Turns local images or a video frame into JSON objects that hold the path under "localFileName"
 * and a base64 PNG or JPEG under "thumbnail". Each image method decodes twice: first only the
 * bounds to choose a sample size, then the pixels at that reduced size. The image is then
 * compressed into a byte stream and encoded. imagesToBase64Json runs imageToBase64 over several
 * paths and joins the results into a JSON array string. Every method returns null for an empty
 * path or after any failure; cleanup of the stream and bitmap happens on both paths.
 */
package webview.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import lib.core.util.StringUtils;
import com.yy.mobile.util.Base64Utils;
import app.klog.api.KLog;

public class ThumbnailEncoder {



    /**
     * 将图片转换成base64
     */
    public static JSONObject imageToBase64(String imgPath, int reqw, int reqh) {
        if (StringUtils.isEmpty(imgPath)) {
            KLog.error("handleImageToBase64", "[handleImageToBase64].imgPath is null");
            return null;
        }
        Bitmap bitmap = null;
        ByteArrayOutputStream stream = null;
        JSONObject img = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode only fills outWidth and outHeight, which the sample size needs.
            // Setting inJustDecodeBounds back to false makes the second decode return pixels.
            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(imgPath, options); // 此时返回bitmap为null
            options.inJustDecodeBounds = false;
            if (reqw > 0 && reqh > 0) {
                // Uses the smaller of the two ratios, so neither side drops far below the request.
                // For example, 4000x3000 with 1280x720 gives min(3, 4) = 3, and the decoder may
                // round that down to a power of two.
                options.inSampleSize = Math.max(1, Math.min(options.outWidth / reqw, options.outHeight / reqh));
            }

            KLog.info("handleImageToBase64", "[handleImageToBase64].Img origin  w=" + options.outWidth + ",h=" + options.outHeight + ",reqw=" + reqw + ",reqh=" + reqh + ",simple=" + options.inSampleSize);
            stream = new ByteArrayOutputStream();
            // inSampleSize scales the image down toward the requested size. An
            // undecodable file gives null, and compress then throws into the catch below.
            bitmap = BitmapFactory.decodeFile(imgPath, options);

            String imageType = null;
            // Takes the text after the last dot as the type, matched without regard to case:
            // "a/b.JPG" gives JPEG. A path with no dot yields the whole path, and one ending in a
            // dot yields null; both fall to PNG.
            int startIndex = imgPath.lastIndexOf(".") + 1;
            if (startIndex < imgPath.length()) {
                imageType = imgPath.substring(startIndex, imgPath.length());
            }
            if (!StringUtils.isEmpty(imageType) && (imageType.equalsIgnoreCase("jpg") || imageType.equalsIgnoreCase("jpeg"))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            } else {
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);
            }
            String base64Img = Base64Utils.encode(stream.toByteArray(), 2);
            KLog.info("handleImageToBase64", "[handleImageToBase64].Img now w=" + options.outWidth + ",h=" + options.outHeight + ",inSampleSize=" + options.inSampleSize + ",base64Img.size=" + base64Img.length() + ",base64Img=" + base64Img.substring(0, 50));
            img = new JSONObject();
            img.put("thumbnail", base64Img);
            img.put("localFileName", imgPath);
            // The bytes have already been encoded, so the stream and bitmap can be released before
            // returning.
            stream.close();
            bitmap.recycle();
            return img;
        } catch (Throwable e) {
            if (stream != null) {
                try {
                    stream.flush();
                    stream.close();
                } catch (IOException e1) {
                    KLog.debugWithThrowable("handleImageToBase64", "[handleImageToBase64].IOException=", e1);
                }
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
            KLog.debugWithThrowable("handleImageToBase64", "[handleImageToBase64].e=" + e + ",imgs=" + imgPath, e);

        }
        // Reached after the catch, so a failed image gives the caller no usable object.
        return img;
    }

    /**
     * @param imgPaths 将本地图片转换成Json String的形式返回前端
     */
    public static String imagesToBase64Json(String[] imgPaths) {
        // A null or empty array, or one where every image failed, gives an empty string rather
        // than "[]".
        if (imgPaths != null && imgPaths.length > 0) {
            JSONArray imgSizes = new JSONArray();
            for (int i = 0; i < imgPaths.length; i++) {
                // Images that fail are left out, so the array can be shorter than imgPaths.
                JSONObject imgObj = imageToBase64(imgPaths[i], 1280, 720);
                if (imgObj != null) {
                    imgSizes.put(imgObj);
                }
            }
            if (imgSizes.length() > 0) {
                KLog.info("handleImageToBase64JsonStr", "[handleImageToBase64JsonStr].imgSizes=" + imgSizes.length());
                return imgSizes.toString();
            }
        }

        return "";
    }

    /**
     * 将图片转换成base64,
     */
    public static JSONObject thumbnailToBase64(String imgPath) {
        if (StringUtils.isEmpty(imgPath)) {
            KLog.error("handleImgThumbnailToBase64", "[ReturnBase64ImgToWeb].imgPath is null");
            return null;
        }
        Bitmap bitmap = null;
        ByteArrayOutputStream stream = null;
        JSONObject img = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(imgPath, options); // 此时返回bitmap为null
            options.inJustDecodeBounds = false;
            int be = 1;
            KLog.info("handleImgThumbnailToBase64", "[ReturnBase64ImgToWeb].Img origin  w=" + options.outWidth + ",h=" + options.outHeight);
            //根据比例取得缩放图片
            int b_h = options.outHeight / 96;
            int b_w = options.outWidth / 96;
            if (b_w < b_h) {
                be = b_w;
            } else {
                be = b_h;
            }
            // Either ratio is zero when that side is under 96 pixels; the sample size is then
            // reset to 1, so no scaling happens.
            if (be <= 0) {
                be = 1;
            }
            options.inSampleSize = be;
            stream = new ByteArrayOutputStream();
            bitmap = BitmapFactory.decodeFile(imgPath, options);

            // Unlike imageToBase64, this suffix check is case-sensitive and needs no dot, so
            // "photo.JPG" is encoded as PNG.
            if (imgPath.endsWith("jpg") || imgPath.endsWith("jpeg")) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            } else {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            String base64Img = Base64Utils.encode(stream.toByteArray(), 2);
            KLog.info("handleImgThumbnailToBase64", "[ReturnBase64ImgToWeb].Img now w=" + options.outWidth + ",h=" + options.outHeight + ",inSampleSize=" + options.inSampleSize + ",base64Img.size=" + base64Img.length() + ",base64Img=" + base64Img.substring(0, 50));
            img = new JSONObject();
            img.put("thumbnail", base64Img);
            img.put("localFileName", imgPath);
            stream.close();
            bitmap.recycle();
            return img;
        } catch (Throwable e) {
            if (stream != null) {
                try {
                    stream.flush();
                    stream.close();
                } catch (IOException e1) {
                    KLog.debug("WebViewFragment", "[handleThumbnailRetToWeb].IOException=" + e1.getMessage());
                }
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
            KLog.debugWithThrowable("WebViewFragment", "[handleThumbnailRetToWeb] error, imgs=" + imgPath, e);
        }
        return img;
    }

    /**
     * 获取视频帧图片Thumbnail返回前端
     */
    public static JSONObject videoThumbnailToBase64(String videoPath) {
        if (StringUtils.isEmpty(videoPath)) {
            KLog.error("WebViewFragment", "[ReturnBase64ImgToWeb].videoPath is null");
            return null;
        }
        Bitmap bitmap = null;
        ByteArrayOutputStream stream = null;
        try {
            /** 获取视频帧图片 **/
            bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MICRO_KIND);
            // A video with no frame available gives a null bitmap, which skips encoding and
            // reaches the null return at the end.
            if (bitmap != null) {
                JSONObject thumbImg = new JSONObject();
                stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                String base64Thumb = Base64Utils.encode(stream.toByteArray(), 2);
                thumbImg.put("localFileName", videoPath);
                thumbImg.put("thumbnail", base64Thumb);
                stream.flush();
                stream.close();
                bitmap.recycle();
                return thumbImg;
            }
        } catch (Throwable e) {
            KLog.debugWithThrowable("WebViewFragment", "[handleVideoThumbnailRetToWeb] videoPath" + videoPath, e);
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (stream != null) {
                try {
                    stream.flush();
                    stream.close();
                } catch (IOException e1) {
                    KLog.debugWithThrowable("WebViewFragment", "[handleVideoThumbnailRetToWeb]", e1);
                }
            }
        }
        return null;
    }
}
