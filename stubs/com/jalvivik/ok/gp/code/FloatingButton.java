// Stand-in for the OkSpin offer-wall SDK's close button com.jalvivik.ok.gp.code.FloatingButton (an
// ad SDK, not rebuilt): a plain round button that closes the page when tapped.
package com.jalvivik.ok.gp.code;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.jalvivik.ok.gp.web.WebInteractionListener;

public class FloatingButton extends ImageView {
    private WebInteractionListener listener;

    public FloatingButton(Context context) {
        super(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(0x99000000);
        setBackground(shape);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onFinished();
            }
        });
    }

    public void setListener(WebInteractionListener listener) {
        this.listener = listener;
    }
}
