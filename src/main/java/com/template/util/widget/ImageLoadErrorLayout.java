package com.template.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.template.util.R;

/**
 * Inflates the load-failure layout into itself. Its text view is both the message and the retry
 * target.
 */
public class ImageLoadErrorLayout
        extends RelativeLayout {
    private TextView mErrorTv;

    public ImageLoadErrorLayout(Context paramContext) {
        this(paramContext, null);
    }

    public ImageLoadErrorLayout(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public ImageLoadErrorLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        inflate(paramContext, R.layout.bi_material_result_load_fail_layout, this);
        this.mErrorTv = ((TextView) findViewById(R.id.load_fail_tv));
    }

    public void setOnRetryListener(OnClickListener paramOnClickListener) {
        // Only the text view is clickable for retry, not the whole layout.
        this.mErrorTv.setOnClickListener(paramOnClickListener);
    }

    /**
     * Setting a message also makes the layout visible. Null shows empty text.
     */
    public void setText(String paramString) {
        this.mErrorTv.setText(paramString == null ? "" : paramString);
        setVisibility(VISIBLE);
    }
}
