package com.yy.bi.videoeditor.ui;

import androidx.annotation.Nullable;

/**
 * Hears the user's inputs: before a change is handled, and once it is, with the template video
 * that it replaced (relative to the template's folder), if any.
 */
public interface InputCallback {
    void preChanged();

    void onInputChanged(@Nullable String videoPath);
}
