/*
 * Decides whether a resource may be picked by comparing its durationMs with a fixed bound, and on
 * a refusal shows a toast naming the bound as a localized duration.
 */
package com.template.edit.resourceselector.filter;

import android.content.Context;
import android.widget.Toast;

import com.template.edit.R;
import com.template.edit.resourceselector.loader.LocalResource;

import app.picker.format.FormatUtils;

import java.util.List;

/**
 * 时长
 * Time length
 */
public final class DurationSelectableFilter extends SelectableFilter {

    private int op;
    private long durationMs;

    public DurationSelectableFilter(int op, long durationMs) {
        this.op = op;
        this.durationMs = durationMs;
    }

    /**
     * Op 1 passes durations at or below the bound, so a bound of 15000 passes 15000; any other op
     * passes only durations strictly above it.
     */
    public boolean durationEnable(LocalResource resource) {
        if (op == 1) {
            return resource.durationMs <= durationMs;
        }
        return resource.durationMs > durationMs;
    }

    @Override
    public boolean selectable(Context mContext, List<LocalResource> selectedList, LocalResource localResource, int maxLimit) {
        if (durationEnable(localResource)) {
            return true;
        } else {
            // The toast prefix follows op: the maximum-limit string for op 1, the minimum-limit
            // string otherwise.
            if (op == 1) {
                Toast.makeText(mContext, mContext.getString(R.string.rs_select_max_limit) + FormatUtils.formatLocalizedDuration(mContext, durationMs), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.rs_select_min_limit) + FormatUtils.formatLocalizedDuration(mContext, durationMs), Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    }



}
