package com.yy.bimodule.resourceselector.resource;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * A request to pick pictures from the gallery; the Builder's forResult opens the system picker,
 * which answers to the activity's onActivityResult under the request code.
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

        public void forResult() {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.multiSelect && config.maxSelectNum > 1);
            activity.startActivityForResult(intent, config.requestCode);
        }
    }
}
