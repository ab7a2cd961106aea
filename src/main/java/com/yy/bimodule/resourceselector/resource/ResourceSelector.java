package com.yy.bimodule.resourceselector.resource;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.template.edit.resourceselector.ResourceSelectorActivity;
import com.template.edit.resourceselector.filter.SelectableFilter;

/**
 * A request to pick pictures or videos through the app's resource selector; start opens it, and it
 * answers to the activity's onActivityResult under the request code.
 */
public final class ResourceSelector {
    private final Activity activity;
    private Fragment fragment;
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

    /** The selector answers to the fragment's onActivityResult. */
    public static ResourceSelector from(Fragment fragment) {
        ResourceSelector selector = new ResourceSelector(fragment == null ? null : fragment.getActivity());
        selector.fragment = fragment;
        return selector;
    }

    public ResourceSelector setType(int type) {
        return setMediaType(type);
    }

    public ResourceSelector setCaptureEnabled(boolean captureEnabled) {
        return setShowCamera(captureEnabled);
    }

    public ResourceSelector setMaxCount(int maxCount) {
        params.maxNumber = maxCount;
        return this;
    }

    public ResourceSelector setMinCount(int minCount) {
        params.minNumber = minCount;
        return this;
    }

    /** The selector counts all picks against setMaxCount, so a separate video limit is not kept. */
    public ResourceSelector setMaxVideoCount(int maxVideoCount) {
        return this;
    }

    /** The selector asks no type per slot, so the slots' types are not kept. */
    public ResourceSelector setInputTypes(int[] inputTypes) {
        return this;
    }

    public ResourceSelector setSelectableFilter(SelectableFilter filter) {
        return setSelectableFilters(filter);
    }

    /** The selector always lets a pick be previewed. */
    public ResourceSelector setPreviewEnabled(boolean previewEnabled) {
        return this;
    }

    public ResourceSelector setVideoDurationRange(int minDurationMs, int maxDurationMs) {
        return setDurationRange(minDurationMs, maxDurationMs);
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
        if (fragment != null) {
            ResourceSelectorActivity.startForResult(fragment, params.build(), requestCode);
            return;
        }
        ResourceSelectorActivity.startForResult(activity, params.build(), requestCode);
    }
}
