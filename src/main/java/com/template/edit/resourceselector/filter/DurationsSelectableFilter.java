/*
 * Checks a video against the minimum length in seconds stored at durations[maxLimit]. Pictures, a
 * null or empty list, and a maxLimit at or past the list's end all pass at once. Otherwise a local
 * file's duration is read from the file itself, and an unreadable or too short video is refused
 * with a toast naming the required length.
 */
package com.template.edit.resourceselector.filter;

import android.content.Context;
import android.widget.Toast;

import com.template.edit.R;
import com.template.edit.resourceselector.loader.LocalResource;

import app.picker.format.FormatUtils;
import app.modules.util.gallery.GallerySaveUtils;
import shared.media.video.info.VideoMediaInfo;
import shared.media.video.info.VideoInfoReader;

import java.util.List;

public class DurationsSelectableFilter extends SelectableFilter {

    private float[] durations;

    public DurationsSelectableFilter(float[] durations) {
        this.durations = durations;
    }


    @Override
    public boolean selectable(Context mContext, List<LocalResource> selectedList, LocalResource localResource, int maxLimit) {
        if (localResource.type == LocalResource.TYPE_PIC) { //判断图片
            return true;
        }

        if (durations == null || durations.length == 0) { //没有要求
            return true;
        }

        // Guards the index below: with three durations, a maxLimit of 3 or more passes without a
        // check, so for a non-negative maxLimit durations[maxLimit] is in range.
        if (durations.length <= maxLimit) {//超过设定大小
            return true;
        }

        // Stored milliseconds become seconds, so 2500 ms gives 2.5. A remote path keeps this
        // value; a local path replaces it with the duration read from the file.
        double duration = (localResource.durationMs * 1.0) / 1000;
        if (!GallerySaveUtils.isRemotePath(localResource.path)) {
            VideoMediaInfo info = VideoInfoReader.read(localResource.path, false);
            if (info == null) {
                Toast.makeText(mContext, mContext.getString(R.string.str_app_video_no_find) + FormatUtils.formatLocalizedDuration(mContext,  (long) (durations[maxLimit] * 1000)), Toast.LENGTH_SHORT).show();
                return false;
            }
            duration = info.durationSec;
        }

        // A duration exactly equal to the required one passes.
        if (duration < durations[maxLimit]) { //时长较小
            Toast.makeText(mContext, mContext.getString(R.string.str_app_video_duration_limit_tips) + FormatUtils.formatLocalizedDuration(mContext, (long) (durations[maxLimit] * 1000)), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }
}
