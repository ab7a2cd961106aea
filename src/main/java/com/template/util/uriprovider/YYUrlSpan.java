/*
 * A clickable text span that holds a URL and a weakly referenced Context. On click it returns at
 * once if the Context has been collected. For a "channel:" URL it checks whether the rest parses
 * as a long and logs the exception if it does not.
 */
package com.template.util.uriprovider;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;

public class YYUrlSpan extends ClickableSpan {
    public String mUrl;
    /**
     * Held weakly, so the span alone does not keep the Context from being collected.
     */
    public WeakReference<Context> context;

    public YYUrlSpan(Context context, String url) {
        this.mUrl = url;
        this.context = new WeakReference<>(context);
    }

    @Override
    public void onClick(View widget) {
        if (context == null || context.get() == null) {
            return;
        }
        if (mUrl.startsWith("channel:")) {
            // For "channel:123" this gives "123".
            String channelIdStr = mUrl.substring("channel:".length());
            try {
                Long.valueOf(channelIdStr);
            } catch (NumberFormatException e) {
                Log.e("YYUrlSpan", "printStackTrace", e);
            }
        }
        if (mUrl.startsWith("http://") || mUrl.startsWith("https://")) {

        }
    }

}
