package com.template.share;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shared by the fragments of one share screen: the width-to-height ratio of the video shown.
 */
public class ShareViewModel extends ViewModel {
    private final MutableLiveData<Float> videoRatio = new MutableLiveData<>();

    public MutableLiveData<Float> getVideoRatio() {
        return videoRatio;
    }
}
