/*
 * Carries the settings for one video crop job to VideoCropActivity. A caller creates a Builder
 * from an Activity or a Fragment and chains setters. Then open() copies the builder's values into
 * a new CropConfig and starts VideoCropActivity for a result from that Activity or Fragment.
 * CropConfig is Serializable, so any field added to it must also be serializable.
 */
package com.template.util.videocropper;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

public class CropConfig implements Serializable {
    public String inputVideoPath;
    public String outputVideoPath;
    public long outputVideoDurationMs;

    public int outputVideoWidth;
    public int outputVideoHeight;
    public int cropType;
    public int outputBitrate;
    /**
     * Defaults to true through the builder, while the other settings default to zero or null when
     * their setter is never called.
     */
    public boolean fixProgress;
    public long outputStartTimeMs;

    /**
     * Copies only the crop settings from the builder. The activity, fragment and requestCode stay
     * on the builder because they only steer the launch.
     */
    private CropConfig(Builder builder) {
        this.inputVideoPath = builder.inputVideoPath;
        this.outputVideoPath = builder.outputVideoPath;
        this.outputVideoDurationMs = builder.outputVideoDurationMs;
        this.outputVideoWidth = builder.outputVideoWidth;
        this.outputVideoHeight = builder.outputVideoHeight;

        this.cropType = builder.cropType;
        this.outputBitrate = builder.outputBitrate;
        this.fixProgress = builder.fixProgress;
        this.outputStartTimeMs = builder.outputStartTimeMs;
    }

    public int getCropType() {
        return cropType;
    }

    public String getInputVideoPath() {
        return inputVideoPath;
    }

    public int getOutputBitrate() {
        return outputBitrate;
    }

    public long getOutputStartTimeMs() {
        return outputStartTimeMs;
    }

    public long getOutputVideoDurationMs() {
        return outputVideoDurationMs;
    }

    public int getOutputVideoHeight() {
        return outputVideoHeight;
    }

    public String getOutputVideoPath() {
        return outputVideoPath;
    }

    public int getOutputVideoWidth() {
        return outputVideoWidth;
    }

    public boolean isFixProgress() {
        return fixProgress;
    }

    public static class Builder {

        /**
         * Each constructor sets only one of these, and open() checks activity first, so activity
         * wins if both are set.
         */
        public Activity activity;
        public Fragment fragment;

        public String inputVideoPath;
        public String outputVideoPath;
        public long outputVideoDurationMs;

        public int outputVideoWidth;
        public int outputVideoHeight;

        public int cropType;
        public int outputBitrate;
        public long outputStartTimeMs;

        /***
         * 是否使用修正过的进度
         */
        public boolean fixProgress = true;
        /**
         * Passed to startActivityForResult unless setRequestCode replaces it, so the caller's
         * result callback must match this value.
         */
        public int requestCode = 7563;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Reads the builder's state at the time of the call, so every setter must run before this.
         * If both activity and fragment are null, nothing is started.
         */
        public void open() {
            CropConfig config = new CropConfig(this);
            if (activity != null) {
                VideoCropActivity.startActivityForResult(activity, config, requestCode);
            } else if (fragment != null) {
                VideoCropActivity.startActivityForResult(fragment, config, requestCode);
            }
        }

        /**
         * The setters store their values as given: no range or null check happens here or in
         * open().
         */
        public Builder setCropType(int cropType) {
            this.cropType = cropType;
            return this;
        }

        public Builder setFixProgress(boolean fixProgress) {
            this.fixProgress = fixProgress;
            return this;
        }

        public Builder setInputVideoPath(String path) {
            this.inputVideoPath = path;
            return this;
        }

        public Builder setOutputBitrate(int outputBitrate) {
            this.outputBitrate = outputBitrate;
            return this;
        }

        public Builder setOutputStartTimeMs(long time) {
            this.outputStartTimeMs = time;
            return this;
        }

        public Builder setOutputVideoDuration(long outputVideoDuration) {
            this.outputVideoDurationMs = outputVideoDuration;
            return this;
        }

        public Builder setOutputVideoPath(String outputVideoPath) {
            this.outputVideoPath = outputVideoPath;
            return this;
        }

        /**
         * Sets both output dimensions together; either stays zero if this is never called.
         */
        public Builder setOutputVideoSize(int width, int height) {
            this.outputVideoWidth = width;
            this.outputVideoHeight = height;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

    }
}
