package com.yy.bimodule.resourceselector.resource;

import android.app.Activity;

import com.template.edit.resourceselector.ResourceSelectorActivity;

/**
 * A request to pick pictures; the Builder's forResult opens the resource selector, which answers
 * to the activity's onActivityResult under the request code.
 */
public class ResourceConfig {
    public int maxSelectNum = 1;
    public boolean multiSelect;
    public int requestCode;

    public static class Builder {
        private final Activity activity;
        private final ResourceConfig config = new ResourceConfig();

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setMaxSelectNum(int maxSelectNum) {
            config.maxSelectNum = maxSelectNum;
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
         * Pictures only, in the selector's default grid; at least one is picked.
         */
        public void forResult() {
            com.template.edit.resourceselector.resource.ResourceConfig.ConfigParams params =
                    new com.template.edit.resourceselector.resource.ResourceConfig.ConfigParams();
            params.type = 1;
            params.spanCount = com.template.edit.resourceselector.resource.ResourceConfig.DEFAULT_SPAN_COUNT;
            params.minNumber = 1;
            params.maxNumber = config.maxSelectNum;
            params.multiSelect = config.multiSelect && config.maxSelectNum > 1;
            ResourceSelectorActivity.startForResult(activity, params.build(), config.requestCode);
        }
    }
}
