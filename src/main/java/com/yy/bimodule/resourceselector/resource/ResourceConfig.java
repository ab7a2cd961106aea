package com.yy.bimodule.resourceselector.resource;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.template.edit.resourceselector.ResourceSelectorActivity;
import com.template.edit.resourceselector.filter.DisplayFilter;
import com.template.edit.resourceselector.loader.LocalResource;
import com.template.edit.resourceselector.resource.ResourceImageCropActivity;

import java.io.File;
import java.util.ArrayList;

import lib.core.edit.selector.util.ResourceSelectorUtils;

/**
 * A request to pick pictures; the Builder's forResult (or start) opens the resource selector, which
 * answers to the activity's or fragment's onActivityResult under the request code.
 */
public class ResourceConfig {
    public int maxSelectNum = 1;
    public boolean multiSelect;
    public int requestCode;

    public static class Builder {
        private final Activity activity;
        private final Fragment fragment;
        private final ResourceConfig config = new ResourceConfig();
        private final com.template.edit.resourceselector.resource.ResourceConfig.ConfigParams params =
                new com.template.edit.resourceselector.resource.ResourceConfig.ConfigParams();
        private final ArrayList<DisplayFilter> displayFilters = new ArrayList<>();
        private String cropPath;

        public Builder(Activity activity) {
            this(activity, null);
        }

        public Builder(Fragment fragment) {
            this(fragment.getActivity(), fragment);
        }

        private Builder(Activity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
            params.type = 1;
            params.spanCount = com.template.edit.resourceselector.resource.ResourceConfig.DEFAULT_SPAN_COUNT;
            params.minNumber = 1;
            params.maxNumber = 1;
        }

        public Builder setMaxSelectNum(int maxSelectNum) {
            config.maxSelectNum = maxSelectNum;
            params.maxNumber = maxSelectNum;
            return this;
        }

        public Builder setMultiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            config.requestCode = requestCode;
            return this;
        }

        /**
         * 1 pictures, 2 videos, 3 both.
         */
        public Builder setType(int type) {
            params.type = type;
            return this;
        }

        /**
         * Lets the crop step keep the picture's own aspect.
         */
        public Builder setSelectEnabled(boolean autoAspect) {
            params.autoAspect = autoAspect;
            return this;
        }

        /**
         * Columns of the grid.
         */
        public Builder setOrder(int spanCount) {
            params.spanCount = spanCount;
            return this;
        }

        /**
         * More than one turns on multi-select.
         */
        public Builder setMaxNumber(int maxNumber) {
            params.maxNumber = maxNumber;
            config.multiSelect = maxNumber > 1;
            return this;
        }

        /**
         * The picture that starts selected; null selects none.
         */
        public Builder setSelectedPath(String path) {
            if (path != null) {
                params.selectedList = new ArrayList<>();
                params.selectedList.add(LocalResource.createImageTypeLocalResource(new File(path)));
            }
            return this;
        }

        public Builder addDisplayFilter(DisplayFilter filter) {
            displayFilters.add(filter);
            return this;
        }

        /**
         * The selector shows its camera tile by request code, and the crop screen has none, so
         * there is nothing to switch.
         */
        public Builder setShowCamera(boolean showCamera) {
            return this;
        }

        public Builder setCropPath(String cropPath) {
            this.cropPath = cropPath;
            return this;
        }

        /**
         * Pictures only, in the selector's default grid; at least one is picked.
         */
        public void forResult() {
            params.type = 1;
            params.spanCount = com.template.edit.resourceselector.resource.ResourceConfig.DEFAULT_SPAN_COUNT;
            start();
        }

        public void start() {
            params.multiSelect = config.multiSelect && params.maxNumber > 1;
            if (!displayFilters.isEmpty()) {
                params.displayFilters = displayFilters.toArray(new DisplayFilter[0]);
            }
            if (fragment != null) {
                ResourceSelectorActivity.startForResult(fragment, params.build(), config.requestCode);
            } else {
                ResourceSelectorActivity.startForResult(activity, params.build(), config.requestCode);
            }
        }

        /**
         * Opens the crop screen on the crop path; the cropped picture goes to a new file of the
         * selector's cache folder.
         */
        public void startCrop() {
            ResourceImageCropActivity.CropOption option = new ResourceImageCropActivity.CropOption();
            Context context = fragment != null ? fragment.getContext() : activity;
            File output = ResourceSelectorUtils.createTempFile(context, option.outputFormat);
            Uri input = Uri.fromFile(new File(cropPath));
            if (fragment != null) {
                ResourceImageCropActivity.start(fragment, input, Uri.fromFile(output), option, config.requestCode);
            } else {
                ResourceImageCropActivity.start(activity, input, Uri.fromFile(output), option, config.requestCode);
            }
        }
    }
}
