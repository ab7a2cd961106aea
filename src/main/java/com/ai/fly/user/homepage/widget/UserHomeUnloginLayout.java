/*
 * A RelativeLayout that inflates the user_home_unlogin_layout resource into itself when
 * constructed.
 */
package com.ai.fly.user.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ai.fly.user.R;

import org.jetbrains.annotations.Nullable;

public final class UserHomeUnloginLayout extends RelativeLayout {
    public UserHomeUnloginLayout(@Nullable Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        // Every constructor ends with this call, so the children exist whether the view is built
        // from XML or from code.
        inflateLayout();
    }

    public UserHomeUnloginLayout(@Nullable Context context) {
        super(context);
        inflateLayout();
    }

    public UserHomeUnloginLayout(@Nullable Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        inflateLayout();
    }

    public final void inflateLayout() {
        // With this as root, the inflated views are attached as children; calling it again adds
        // another copy.
        View.inflate(getContext(), R.layout.user_home_unlogin_layout, this);
    }
}
