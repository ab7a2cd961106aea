package com.yy.bi.videoeditor.interfaces;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.yy.bi.videoeditor.bean.VideoEditOptions;

/**
 * Opens the host's pro editor from the editor.
 */
public interface ProEditor {
    /** Opens the pro editor over the template with the input page's saved state. */
    void startProEdit(Fragment fragment, VideoEditOptions options, Bundle inputComponentState, int requestCode);

    /** The input page's state that the pro editor hands back; null when it gives none. */
    Bundle parseActivityResult(int resultCode, Intent data);
}
