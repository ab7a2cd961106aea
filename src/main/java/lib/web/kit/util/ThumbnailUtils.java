package lib.web.kit.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * Turns pictures the user picked for a page into small JPEG thumbnails the page can show:
 * {"path": the picture's file, "data": the thumbnail in base64}.
 */
public final class ThumbnailUtils {
    private static final int MAX_SIDE = 200;

    private ThumbnailUtils() {
    }

    /**
     * @return null when the file is no picture
     */
    public static JSONObject toThumbnailJson(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        if (side <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (side / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        try {
            JSONObject json = new JSONObject();
            json.put("path", path);
            json.put("data", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A JSON array of the thumbnails of the pictures among paths.
     */
    public static String toJsonString(String[] paths) {
        JSONArray array = new JSONArray();
        for (String path : paths) {
            JSONObject json = toThumbnailJson(path);
            if (json != null) {
                array.put(json);
            }
        }
        return array.toString();
    }
}
