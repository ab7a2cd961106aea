/*
 * Allows or forbids picking by file type, as a whitelist when op is 1 and a blacklist otherwise. A
 * type matches a file path by its ending and a content address by the resource's MIME type. For
 * image types the header is also read, and a match whose content is not a decodable image is
 * skipped as if the type had not matched. isOfType is shared with the display filters, which do
 * not read headers.
 */
package com.template.edit.resourceselector.filter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.template.edit.R;
import com.template.edit.resourceselector.loader.LocalResource;

import app.modules.util.gallery.GallerySaveUtils;
import media.util.image.bitmap.BitmapUtil;

import java.net.URLConnection;
import java.util.Arrays;
import java.util.List;

/**
 * 文件类型
 * File type
 */
public final class FileTypeSelectableFilter extends SelectableFilter {

    private int op;
    /**
     * Extensions without a leading dot, since isOfType adds the dot itself when it guesses a MIME
     * type.
     */
    private String[] fileType;

    public FileTypeSelectableFilter(int op, String... fileType) {
        this.op = op;
        this.fileType = fileType;
    }

    /**
     * Remote paths pass without reading. Any image extension accepts any image MIME type, so a
     * png-named jpeg passes. Only non-image or undecodable content fails. A content address is
     * read through the content resolver.
     */
    private boolean isImageMathType(String path, String type) {
        if (GallerySaveUtils.isRemotePath(path)) {
            return true;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A content address is not a file path, so its bounds are decoded through a helper, and
        // the result is null-checked below.
        if (path.startsWith("content://")) {
            options = BitmapUtil.decodeBoundsOptions(Uri.parse(path));
        } else {
            BitmapFactory.decodeFile(path, options);
        }
        String outMimeType = options == null ? null : options.outMimeType;
        if (TextUtils.isEmpty(outMimeType)) {
            return false;
        }
        // Any listed image type paired with any listed image MIME type passes, so type png with
        // image/jpeg is accepted. Otherwise the MIME type must contain the type, which fails for
        // an unlisted MIME type such as image/heif.
        if (((type.toLowerCase().equals("jpg") || type.toLowerCase().equals("jpeg") ||
                type.toLowerCase().equals("webp") || type.toLowerCase().equals("gif") ||
                type.toLowerCase().equals("bmp") || type.toLowerCase().equals("png"))
                && (outMimeType.contains("jpg") || outMimeType.contains("jpeg") ||
                outMimeType.contains("gif")|| outMimeType.contains("webp")||
                outMimeType.contains("bmp") || outMimeType.contains("png")))) {
            return true;
        }
        return outMimeType.contains(type);
    }

    private boolean isImageType(String type) {
        return type.equals("jpg") || type.equals("jpeg") || type.equals("png") ||type.equals("webp")
                || type.equals("gif") || type.equals("bmp");
    }

    /**
     * A file path names its type by its ending; a content address (Android 10 and later) by the
     * MIME type that the media store lists it with.
     */
    static boolean isOfType(LocalResource resource, String type) {
        if (resource.path != null && resource.path.startsWith("content://")) {
            // guessContentTypeFromName maps the extension to a MIME type, for example png to
            // image/png. An extension it does not know yields null, and equalsIgnoreCase(null) is
            // false, so it never matches.
            return resource.mimeType != null
                    && resource.mimeType.equalsIgnoreCase(URLConnection.guessContentTypeFromName("." + type));
        }
        return resource.path != null && resource.path.toLowerCase().endsWith(type.toLowerCase());
    }

    /**
     * Whitelist: the first listed type that matches the name and, for images, the header enables
     * the file. Blacklist: a matching type forbids the file only if the header also agrees, so a
     * png-named file that is not a decodable image passes a png blacklist.
     */
    public boolean fileEnable(LocalResource resource) {
        if (op == 1) {
            for (String type : fileType) {
                if (isOfType(resource, type)) {
                    if(isImageType(type) && !isImageMathType(resource.path, type)){
                        continue;
                    }
                    return true;
                }
            }
            return false;
        }
        for (String type : fileType) {
            if (isOfType(resource, type)) {
                if(isImageType(type) && !isImageMathType(resource.path, type)){
                    continue;
                }
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean selectable(Context mContext, List<LocalResource> selectedList, LocalResource localResource, int maxLimit) {
            // Remote paths pass before any type check, under either op.
            if (GallerySaveUtils.isRemotePath(localResource.path)) {
                return true;
            }
            if (fileEnable(localResource)) {
                return true;
            } else {
                if (op == 1) {
                    // Arrays.toString lists the configured types in the toast, for example [jpg,
                    // png].
                    Toast.makeText(mContext, mContext.getString(R.string.rs_select_support) + Arrays.toString(this.fileType), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.rs_select_no_support) + Arrays.toString(this.fileType), Toast.LENGTH_SHORT).show();
                }

                return false;
            }
    }

}
