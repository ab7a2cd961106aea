package com.yy.bi.videoeditor.record.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A tip shown over the camera preview; a tap hides it.
 */
public class RecordTips extends TextView {

    public RecordTips(Context context) {
        super(context);
    }

    public RecordTips(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
