/*
 * Allows a pick only while the resource's fileLength plus the lengths of all resources already
 * selected stays within a fixed total, and shows the limit as a file size on a refusal.
 */
package com.template.edit.resourceselector.filter;

import android.content.Context;
import android.widget.Toast;

import com.template.edit.R;
import com.template.edit.resourceselector.loader.LocalResource;

import app.picker.format.FormatUtils;

import java.util.List;

/**
 * 总文件大小
 * Total size of file
 */
public final class TotalFileLengthSelectableFilter extends SelectableFilter {

    private long limitTotalFileLength;

    public TotalFileLengthSelectableFilter(long limitTotalFileLength) {
        this.limitTotalFileLength = limitTotalFileLength;
    }

    @Override
    public boolean selectable(Context mContext, List<LocalResource> selectedList, LocalResource localResource, int maxLimit) {
        boolean hasTotalFileLength = false;
        // With a null or empty list only the candidate is measured. For example, with a limit of
        // 100 MB, a selection of 60 MB and 30 MB plus a 15 MB candidate sums to 105 MB and is
        // refused; a sum exactly at the limit passes.
        if (selectedList != null && selectedList.size() > 0) {
            long newTotalFileLength = localResource.fileLength;
            for (LocalResource selectedResource : selectedList) {
                newTotalFileLength += selectedResource.fileLength;
            }
            if (newTotalFileLength <= limitTotalFileLength) {
                hasTotalFileLength = true;
            }
        } else {
            if (localResource.fileLength <= limitTotalFileLength) {
                hasTotalFileLength = true;
            }
        }
        if (hasTotalFileLength) {
            return true;
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.rs_select_file_size_limit_tips) + FormatUtils.formatFileSize(limitTotalFileLength), Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
