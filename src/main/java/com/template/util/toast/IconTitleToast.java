/*
 * Toast with its own inflated layout showing an icon above or beside a title, filled through
 * chainable setters and always shown long and centered.
 */
package com.template.util.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;

import com.template.util.R;

public class IconTitleToast extends Toast {
    public static final String TAG = "IconTitleToast";

    public ImageView iconView;
    public TextView titleView;

    public static IconTitleToast build(Context context) {
        return new IconTitleToast(context);
    }

    /**
     * The setters return this for chaining and rely on the constructor having already looked up
     * both views.
     */
    public IconTitleToast setIcon(@DrawableRes int resId){
        iconView.setImageResource(resId);
        return this;
    }

    public IconTitleToast setTitle(String title){
        titleView.setText(title);
        return this;
    }

    public IconTitleToast(Context context) {
        super(context);
        // Inflated without a parent, so the layout becomes a standalone view that setView attaches
        // as the toast content.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_icon_title_toast, null);

        iconView = (ImageView) v.findViewById(R.id.icon);
        titleView = (TextView) v.findViewById(R.id.title);

        setView(v);
    }

    @Override
    public void show() {
        // Overrides any duration or gravity a caller set earlier, so every IconTitleToast shows
        // with LENGTH_LONG at the screen center.
        setDuration(Toast.LENGTH_LONG);
        setGravity(Gravity.CENTER, 0, 0);
        super.show();
    }
}
