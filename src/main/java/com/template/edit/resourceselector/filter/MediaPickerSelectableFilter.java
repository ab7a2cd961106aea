/*
 * Applies picker rules by media type. A video must be at least durationMs long, and when the
 * global type filter is on and videoFormat is set, it must also end in one of those formats. A
 * picture ending in gif or bmp is refused unless imageTypeFlag has the 4 bit set. Any other type
 * passes, and every refusal shows a toast.
 */
package com.template.edit.resourceselector.filter;

import android.content.Context;
import android.widget.Toast;

import com.template.edit.R;
import com.template.edit.resourceselector.loader.LocalResource;

import app.picker.format.FormatUtils;
import app.modules.util.gallery.GallerySaveUtils;

import java.util.Arrays;
import java.util.List;

public class MediaPickerSelectableFilter extends SelectableFilter {
    private long durationMs;
    private String[] videoFormat;
    private int imageTypeFlag;

    public MediaPickerSelectableFilter(long durationMs, String[] videoFormat, int imageTypeFlag) {
        this.durationMs = durationMs;
        this.videoFormat = videoFormat;
        this.imageTypeFlag = imageTypeFlag;
    }

    /**
     * Skipped when the global filter is off or videoFormat is null, while an empty videoFormat
     * refuses every video. Suffixes match in any case, so clip.MP4 matches mp4.
     */
    private boolean checkVideoType(Context mContext, LocalResource localResource) {
        if (GallerySaveUtils.isTypeFilterEnabled() && this.videoFormat != null) {
            boolean hasVideoType = false;
            // 视频格式检查
            for (String type : this.videoFormat) {
                if (localResource.path != null && localResource.path.toLowerCase().endsWith(type.toLowerCase())) {
                    hasVideoType = true;
                    break;
                }
            }
            if (!hasVideoType) {
                Toast.makeText(mContext, mContext.getString(R.string.str_app_video_only_support_type) + Arrays.toString(this.videoFormat), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean selectable(Context mContext, List<LocalResource> selectedList, LocalResource localResource, int maxLimit) {
        if (localResource.type == LocalResource.TYPE_VIDEO) {
            // A length equal to durationMs passes, and the format check runs only after the length
            // check succeeds.
            if (localResource.durationMs < durationMs) {
                Toast.makeText(mContext, mContext.getString(R.string.str_app_video_duration_limit_tips) + FormatUtils.formatLocalizedDuration(mContext, durationMs), Toast.LENGTH_SHORT).show();
                return false;
            }
            return checkVideoType(mContext, localResource);
        }
        // The 4 bit decides this: imageTypeFlag 5 has it, so gif and bmp pictures pass, while 3
        // lacks it, so they are checked and refused.
        if(localResource.type==LocalResource.TYPE_PIC && (imageTypeFlag&4)==0){
            if (localResource.path != null && localResource.path.toLowerCase().endsWith("gif")) {
                Toast.makeText(mContext, "不支持gif", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (localResource.path != null && localResource.path.toLowerCase().endsWith("bmp")) {
                Toast.makeText(mContext, "不支持bmp", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }
}
