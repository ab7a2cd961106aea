/*
 * Holds the row views for a local track and adds an upload button that the base holder lacks; the
 * button's text auto-sizes so its label fits.
 */
package com.template.list.music.ui;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.template.list.R;

import org.jetbrains.annotations.NotNull;

public final class LocalMusicViewHolder extends BaseMusicViewHolder {
    @NotNull
    public final TextView mUploadBtn;

    @NotNull
    public final TextView getMUploadBtn() {
        return this.mUploadBtn;
    }

    public LocalMusicViewHolder(@NotNull View itemView) {
        super(itemView);
        View view = itemView.findViewById(R.id.upload_btn);
        this.mUploadBtn = (TextView)view;
        // Uniform auto-size: the text shrinks from 15sp down to no less than 10sp, in steps of
        // 2sp.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this.mUploadBtn, 10, 15, 2,TypedValue.COMPLEX_UNIT_SP);
    }
}
