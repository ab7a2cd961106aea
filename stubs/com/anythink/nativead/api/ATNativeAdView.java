// Stand-in for the TopOn (AnyThink) ad SDK's native ad container (an ad SDK, not rebuilt): a plain
// frame that a rendered ad would be placed in.
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context) {
        super(context);
    }
}
