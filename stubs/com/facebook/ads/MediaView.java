// Stand-in for Meta Audience Network's MediaView (an ad SDK that no registry serves): the view that
// shows a native ad's image, video or icon; no ad loads, so it draws nothing.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void destroy() {
        removeAllViews();
    }
}
