package com.yy.bimodule.resourceselector.resource;

import android.app.Activity;

import com.template.edit.resourceselector.ResourceSelectorActivity;
import com.template.edit.resourceselector.filter.SelectableFilter;

/**
 * A request to pick pictures or videos through the app's resource selector; start opens it, and it
 * answers to the activity's onActivityResult under the request code.
 */
public final class ResourceSelector {
    private final Activity activity;
    private final com.template.edit.resourceselector.resource.ResourceConfig.ConfigParams params =
            new com.template.edit.resourceselector.resource.ResourceConfig.ConfigParams();
    private int requestCode;

    private ResourceSelector(Activity activity) {
        this.activity = activity;
        params.spanCount = com.template.edit.resourceselector.resource.ResourceConfig.DEFAULT_SPAN_COUNT;
        params.minNumber = 1;
        params.maxNumber = 1;
    }

    public static ResourceSelector from(Activity activity) {
        return new ResourceSelector(activity);
    }

    /** The selector's media type (1 pictures, 2 videos, 3 both). */
    public ResourceSelector setMediaType(int type) {
        params.type = type;
        return this;
    }

    public ResourceSelector setMultiSelect(boolean multiSelect) {
        params.multiSelect = multiSelect;
        return this;
    }

    public ResourceSelector setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** The selector screen shows no title of its own, so the title is not kept. */
    public ResourceSelector setTitle(String title) {
        return this;
    }

    /** The selector has no camera entry, so asking for none changes nothing. */
    public ResourceSelector setShowCamera(boolean showCamera) {
        return this;
    }

    /** The longest video that fits is the target duration; the shortest is its filter's work. */
    public ResourceSelector setDurationRange(int minDurationMs, int maxDurationMs) {
        params.targetDuration = maxDurationMs;
        return this;
    }

    public ResourceSelector setSelectableFilters(SelectableFilter... filters) {
        params.selectableFilters = filters;
        return this;
    }

    public void start() {
        ResourceSelectorActivity.startForResult(activity, params.build(), requestCode);
    }
}
