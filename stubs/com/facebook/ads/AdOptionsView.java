// Stand-in for Meta Audience Network's AdOptionsView (an ad SDK that no registry serves): the
// "ad choices" mark of a native ad; it shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
