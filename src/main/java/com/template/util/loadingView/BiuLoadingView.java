/*
 * Inflates its layout into itself and keeps the hint text view. show and hide only toggle
 * visibility, so the overlay appears only once it sits in a window, for example through
 * attachToParent, which stretches it over the activity content.
 */
package com.template.util.loadingView;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.template.util.R;

/**
 * A loading overlay with an optional hint under the spinner; it covers the activity's content and
 * takes the taps meant for the views beneath it.
 */
public class BiuLoadingView extends RelativeLayout {

    private final TextView mLoadingText;

    public BiuLoadingView(Context context) {
        super(context);
        inflate(context, R.layout.biu_loading_view, this);
        mLoadingText = findViewById(R.id.biu_loading_text);
        // A clickable view consumes the touch events it receives, which keeps them from reaching
        // views beneath it.
        setClickable(true);
    }

    public void setLoadingText(String text) {
        mLoadingText.setText(text);
        // Null or empty text uses GONE, so the hint takes no space under the spinner.
        mLoadingText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void attachToParent(Activity activity) {
        if (activity == null) {
            // A null activity is ignored and the view stays detached.
            return;
        }
        // android.R.id.content holds the setContentView content. Added last, the overlay draws on
        // top. Calling this twice on one view throws, because addView rejects a child that already
        // has a parent.
        FrameLayout content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        content.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }
}
