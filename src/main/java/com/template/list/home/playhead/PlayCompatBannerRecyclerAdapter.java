/*
 * Adapter that binds MaterialBanner items into a fixed item layout and shows each item's text on a
 * rounded left-to-right gradient. The gradient colours rotate by adapter position through the
 * colors table. The "pro" view in each row is always hidden.
 */
package com.template.list.home.playhead;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.ai.fly.material.home.bean.MaterialBanner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.template.list.R;

import app.util3.DensityUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlayCompatBannerRecyclerAdapter extends BaseQuickAdapter<MaterialBanner, BaseViewHolder> {
    // Gradient start/end colours, picked per item position in rotation
    public final int[][] colors = {{Color.parseColor("#FFD25F"), Color.parseColor("#FFB800")}, {Color.parseColor("#E27D63"), Color.parseColor("#E25049")}, {Color.parseColor("#7AE5C9"), Color.parseColor("#68CEE0")}, {Color.parseColor("#526AF0"), Color.parseColor("#6056F5")}, {Color.parseColor("#8ACDF3"), Color.parseColor("#00D1FF")}, {Color.parseColor("#E998FA"), Color.parseColor("#B95AEA")}};

    public PlayCompatBannerRecyclerAdapter() {
        // Every row inflates this single layout, so convert relies on it holding R.id.text and,
        // optionally, R.id.pro.
        super(R.layout.layout_play_compat_banner_item);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, @Nullable MaterialBanner item) {
        TextView text = helper.getView(R.id.text);
        if (text != null) {
            // A null item clears the text instead of leaving the recycled row's old value.
            text.setText(item != null ? item.text : null);
            // The pair is chosen by position modulo 6, so position 7 uses pair 1 (the second
            // pair), and colours repeat every six rows.
            GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, this.colors[helper.getAdapterPosition() % this.colors.length]);
            // The radius is converted from 10 dp to pixels so the corners look the same on any
            // screen density.
            bg.setCornerRadius(DensityUtils.dipToPx(10.0F));
            text.setBackground(bg);
            View pro = helper.getView(R.id.pro);
            if (pro != null) {
                pro.setVisibility(View.GONE);
            }

        }
    }
}
