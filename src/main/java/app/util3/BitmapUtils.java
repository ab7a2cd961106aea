/*
 * Static helpers that read an image file's MIME type from its header, turn it into a file
 * extension, save a Bitmap to a path and build a solid-colour Bitmap; the save methods chain down
 * to saveBitmapWithFormat, each shorter one filling in a default.
 */
package app.util3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {


    public static String getImageMimeType(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        // inJustDecodeBounds makes decodeFile read only the header, so no pixels are allocated;
        // outMimeType stays null if the file is missing or cannot be decoded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return options.outMimeType;
    }

    public static String getImageExtension(String filePath) {
        String suffix = "";
        if (TextUtils.isEmpty(filePath)) {
            return suffix;
        }
        String type = getImageMimeType(filePath);
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(type)) {
            // Only JPEG, PNG and GIF map to an extension; any other type, such as image/webp,
            // leaves the empty string.
            switch (type) {
                case "image/jpeg":
                case "image/jpg":
                    suffix = "jpg";
                    break;
                case "image/png":
                    suffix = "png";
                    break;
                case "image/gif":
                    suffix = "gif";
                    break;
                default:
                    break;
            }
        }

        return suffix;
    }

    public static boolean saveBitmap(Bitmap bitmap, String filename) {
        // Quality 100, and saveBitmapWithQuality then fixes JPEG as the format.
        return saveBitmapWithQuality(bitmap, filename, 100);
    }

    public static boolean saveBitmapWithQuality(Bitmap bitmap, String filename, int percentage) {
        return saveBitmapWithFormat(bitmap, filename, percentage, Bitmap.CompressFormat.JPEG);
    }

    public static boolean saveBitmapWithFormat(Bitmap bitmap, String filename, int percentage, Bitmap.CompressFormat format) {
        boolean result = false;
        if (bitmap != null) {

            // FileOutputStream creates or truncates the file; a null bitmap or an IOException
            // gives false.
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filename))) {
                bitmap.compress(format, percentage, bos);
                bos.flush();
                bos.close();
                result = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * A width x height bitmap filled with one colour.
     */
    public static Bitmap createColorBitmap(int color, int width, int height) {
        // ARGB_8888 uses 4 bytes per pixel, so 100 x 100 takes 40000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
