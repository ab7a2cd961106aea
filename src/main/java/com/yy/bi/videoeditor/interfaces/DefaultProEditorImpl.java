package com.yy.bi.videoeditor.interfaces;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.yy.bi.videoeditor.bean.VideoEditOptions;

import tv.athena.klog.api.KLog;

/**
 * The pro editor when the host gives none: there is no pro editor to open.
 */
public class DefaultProEditorImpl implements ProEditor {
    @Override
    public void startProEdit(Fragment fragment, VideoEditOptions options, Bundle inputComponentState, int requestCode) {
        KLog.warn("DefaultProEditorImpl", "no pro editor to open");
    }

    @Override
    public Bundle parseActivityResult(int resultCode, Intent data) {
        return null;
    }
}
