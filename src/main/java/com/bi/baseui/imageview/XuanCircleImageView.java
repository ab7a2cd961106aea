package com.bi.baseui.imageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The round avatar view; the image loader's circle load crops what it shows.
 */
public class XuanCircleImageView extends AppCompatImageView {
    public XuanCircleImageView(Context context) {
        super(context);
    }

    public XuanCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
