/*
 * Allows picking a resource by comparing its fileLength with a fixed limit, and explains a refusal
 * in a toast with the limit formatted as a file size.
 */
package com.template.edit.resourceselector.filter;

import android.content.Context;
import android.widget.Toast;

import com.template.edit.R;
import com.template.edit.resourceselector.loader.LocalResource;

import app.picker.format.FormatUtils;

import java.util.List;

/**
 * 文件大小
 * File size
 */
public final class FileLengthSelectableFilter extends SelectableFilter {

    private int op;
    private long limitFileLength;

    public FileLengthSelectableFilter(int op, long limitFileLength) {
        this.op = op;
        this.limitFileLength = limitFileLength;
    }

    /**
     * Op 1 accepts lengths up to and including the limit; any other op accepts only lengths above
     * it, so a limit of 1024 refuses 1024 under op 2.
     */
    public boolean fileEnable(LocalResource resource) {
        if (op == 1) {
            return resource.fileLength <= limitFileLength;
        }
        return resource.fileLength > limitFileLength;
    }

    @Override
    public boolean selectable(Context mContext, List<LocalResource> selectedList, LocalResource localResource, int maxLimit) {
        if (fileEnable(localResource)) {
            return true;
        } else {
            // Only op 1 and op 2 have a message; any other op refuses without a toast.
            if (op == 1) {
                Toast.makeText(mContext, mContext.getString(R.string.rs_select_max_limit) + FormatUtils.formatFileSize(limitFileLength), Toast.LENGTH_SHORT).show();
            } else if(op == 2) {
                Toast.makeText(mContext, mContext.getString(R.string.rs_select_min_limit) + FormatUtils.formatFileSize(limitFileLength), Toast.LENGTH_SHORT).show();
            }

            return false;
        }
    }


}
