package com.template.util;

import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * Span helpers for text views.
 */
public final class SpannableUtils {
    private SpannableUtils() {
    }

    /** Makes the web addresses in the view's text tappable links. */
    public static void setUrlSpans(TextView textView) {
        if (textView == null) {
            return;
        }
        Linkify.addLinks(textView, Linkify.WEB_URLS);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
