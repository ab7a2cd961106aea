/*
 * List adapter for a row of share buttons, where each data item is a target label string.
 * convert() picks the icon for a label and decides whether it is enabled: one label is always
 * enabled, one follows PlayerAbnormalOperation.isEnabled(), and the rest are enabled only if their
 * app package is installed. It then sets margins so that items are spaced evenly with a 12 dp
 * inset at both ends.
 */
package com.ai.material.pro.post;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.material.proeditorimpl.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.base.share.util.PlayerAbnormalOperation;
import app.runtime.device.util.DensityUtil;
import app.runtime.device.util.PackageUtil;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProEditResultShareAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Gap between items: the width left after 5.6 items of 48 dp and a 12 dp start inset, split
     * across five gaps and truncated to int. For example, if 48 dp is 144 px and 12 dp is 36 px on
     * a 1080 px screen, (1080 − 806.4 − 36) / 5 = 47.52, stored as 47.
     */
    private final int margin = (int) (((DensityUtil.getScreenWidth() - (DensityUtil.dip2px(48.0f) * 5.6f)) - DensityUtil.dip2px(12.0f)) / 5);

    public ProEditResultShareAdapter(@Nullable Context context) {
        super(R.layout.pro_result_share_item);
    }

    public final int getMargin() {
        return this.margin;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, @Nullable String item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        if (item != null) {
            // The position comes from indexOf, so if a label appears twice, both copies get the
            // first one's index and therefore its margins.
            int index = getData().indexOf(item);
            View view = helper.getView(R.id.share_iv);
            Intrinsics.checkNotNullExpressionValue(view, "baseViewHolder.getView(R.id.share_iv)");
            ImageView imageView = (ImageView) view;
            View shareLayout = helper.getView(R.id.shareFl);
            Intrinsics.checkNotNullExpressionValue(shareLayout, "baseViewHolder.getView(R.id.shareFl)");
            // Margins are applied only when the item's params are RecyclerView.LayoutParams;
            // otherwise itemParams is null, and the icon and enabled state are still set but
            // spacing is skipped.
            ViewGroup.LayoutParams layoutParams = shareLayout.getLayoutParams();
            if (!(layoutParams instanceof RecyclerView.LayoutParams)) {
                layoutParams = null;
            }
            RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) layoutParams;
            switch (item) {
                case "Tiktok":
                    imageView.setEnabled(PlayerAbnormalOperation.isEnabled());
                    imageView.setImageResource(R.drawable.vw_tiktok_selector);
                    if (itemParams != null) {
                        itemParams.rightMargin = this.margin;
                    }
                    break;
                case "Other":
                    imageView.setEnabled(true);
                    imageView.setImageResource(R.drawable.vw_others_selector);
                    if (itemParams != null) {
                        itemParams.rightMargin = this.margin;
                    }
                    break;
                case "Facebook":
                    imageView.setEnabled(PackageUtil.isInstalled("com.facebook.katana", PackageManager.GET_CONFIGURATIONS));
                    imageView.setImageResource(R.drawable.vw_facebook_selector);
                    if (itemParams != null) {
                        itemParams.rightMargin = this.margin;
                    }
                    break;
                case "Messenger":
                    imageView.setEnabled(PackageUtil.isInstalled("com.facebook.orca", PackageManager.GET_CONFIGURATIONS));
                    imageView.setImageResource(R.drawable.vw_messenger_selector);
                    if (itemParams != null) {
                        itemParams.rightMargin = this.margin;
                    }
                    break;
                case "WhatsApp":
                    imageView.setEnabled(PackageUtil.isInstalled("com.whatsapp", PackageManager.GET_CONFIGURATIONS));
                    imageView.setImageResource(R.drawable.vw_whatsapp_selector);
                    if (itemParams != null) {
                        itemParams.rightMargin = this.margin;
                    }
                    break;
                case "Instagram":
                    imageView.setEnabled(PackageUtil.isInstalled("com.instagram.android", PackageManager.GET_CONFIGURATIONS));
                    imageView.setImageResource(R.drawable.vw_instagram_selector);
                    if (itemParams != null) {
                        itemParams.rightMargin = this.margin;
                    }
                    break;
                // An unrecognised label changes neither the icon, the enabled state nor the right
                // margin.
                default:
                    break;
            }
            // Only the first item gets the 12 dp leading inset; the others are set back to 0 so
            // that a recycled view does not keep that inset.
            if (index == 0) {
                if (itemParams != null) {
                    itemParams.leftMargin = DensityUtil.dip2px(12.0f);
                }
            } else if (itemParams != null) {
                itemParams.leftMargin = 0;
            }
            // The last item's right margin is replaced by 12 dp, so the row ends with the same
            // inset it starts with.
            if (index == getData().size() - 1 && itemParams != null) {
                itemParams.rightMargin = DensityUtil.dip2px(12.0f);
            }
            if (itemParams != null) {
                shareLayout.setLayoutParams(itemParams);
            }
            // Taps on the frame are reported through the adapter's child-click listener rather
            // than as item clicks.
            helper.addOnClickListener(R.id.shareFl);
        }
    }
}
