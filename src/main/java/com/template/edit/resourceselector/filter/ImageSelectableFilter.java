/*
 * Allows picking only jpg, jpeg and png images whose header confirms the type, lets remote paths
 * pass unchecked, and shows a fixed list of supported types on a refusal. Its display override
 * does nothing, so list items get no decoration.
 */
package com.template.edit.resourceselector.filter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.template.edit.R;
import com.template.edit.resourceselector.loader.LocalResource;

import app.modules.util.gallery.GallerySaveUtils;

import java.util.List;

/**
 * 后缀，类型
 * type, suffix
 */
public final class ImageSelectableFilter extends SelectableFilter {
    private String[] validType = {"jpg", "jpeg", "png"};

    /**
     * Reads only the header to get the MIME type. The types jpg and jpeg accept either spelling,
     * png must appear in the MIME type, and an empty MIME type from an unreadable file fails.
     */
    private boolean isImageMathType(String path, String type) {
        if (GallerySaveUtils.isRemotePath(path)) {
            return true;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        String outMimeType = options.outMimeType;
        if (TextUtils.isEmpty(outMimeType)) {
            return false;
        }
        if (((type.toLowerCase().equals("jpg") || type.toLowerCase().equals("jpeg")) &&
                ((outMimeType.contains("jpg") || outMimeType.contains("jpeg"))))) {
            return true;
        }
        return outMimeType.contains(type);
    }

    /**
     * A null path fails on the first pass. For example, holiday.JPG with header image/jpeg passes,
     * while a png-named file holding jpeg data fails.
     */
    public boolean fileEnable(LocalResource resource) {
        for (String type : validType) {
            if (resource.path == null) {
                return false;
            }
            if (resource.path.toLowerCase().endsWith(type.toLowerCase())) {
                if (isImageMathType(resource.path, type)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean selectable(Context mContext, List<LocalResource> selectedList, LocalResource localResource, int maxLimit) {
            if (GallerySaveUtils.isRemotePath(localResource.path)) {
                return true;
            }
            if (localResource.path == null || !fileEnable(localResource)) {
                // The type list in this message is fixed text and is not read from validType.
                Toast.makeText(mContext, mContext.getString(R.string.rs_select_support) + " (jpg, jpeg, png)", Toast.LENGTH_SHORT).show();
                return false;
            }

            return true;
    }

    @Override
    public void display(TextView msgView, View iconView, LocalResource localResource, int position) {
    }
}
