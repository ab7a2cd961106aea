/*
 * Shows a load-failure message inflated from a layout into this RelativeLayout; the message text
 * view also serves as the retry button.
 */
package com.template.list.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.template.list.R;

public class ImageLoadErrorLayout extends RelativeLayout {
    private TextView mErrorTv;

    public ImageLoadErrorLayout(Context context) {
        this(context, null);
    }

    public ImageLoadErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageLoadErrorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.bi_material_result_load_fail_layout, this);

        mErrorTv = findViewById(R.id.load_fail_tv);
    }

    /**
     * Only taps on the message text trigger a retry, not taps on the whole layout.
     */
    public void setOnRetryListener(OnClickListener onRetryListener) {
        mErrorTv.setOnClickListener(onRetryListener);
    }

    public void setText(String text) {
        // A null message shows empty text, and every call also makes the layout visible.
        mErrorTv.setText(text == null ? "" : text);
        setVisibility(VISIBLE);
    }

}
