/*
 * Shows a load-failure message from an inflated layout, and tapping the message text serves as the
 * retry action.
 */
package com.template.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.template.util.R;

public class ImageLoadErrorLayout
        extends RelativeLayout {
    private TextView mErrorTv;

    public ImageLoadErrorLayout(Context context) {
        this(context, null);
    }

    public ImageLoadErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the text view is cached before either setter can run.
     */
    public ImageLoadErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.bi_material_result_load_fail_layout, this);
        this.mErrorTv = ((TextView) findViewById(R.id.load_fail_tv));
    }

    public void setOnRetryListener(OnClickListener listener) {
        this.mErrorTv.setOnClickListener(listener);
    }

    /**
     * Setting a message also makes this whole layout visible, and nothing here hides it again. A
     * null message becomes empty text.
     */
    public void setText(String text) {
        this.mErrorTv.setText(text == null ? "" : text);
        setVisibility(VISIBLE);
    }
}
