/*
 * Binds a list of share-target names to icon cells. For each recognised name it sets a selector
 * icon and gives the cell a right margin equal to the computed gap. The icon is enabled only when
 * the target is usable: the matching app must be installed, "Tiktok" needs
 * PlayerAbnormalOperation.isAvailable(), and "Other" is always enabled. The first cell then gets a
 * 12 dp left margin and the last cell a 12 dp right margin, and taps on each cell's container go
 * to the adapter's child click listener.
 */
package com.dralavo.templatemaker.post;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dralavo.templatemaker.R;

import shared.app.biz.share.PlayerAbnormalOperation;
import shared.core.common.util.AppInstallUtil;
import shared.core.common.util.DensityUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CustomTmpResultShareAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
   // Right margin so that about 5.6 share icons fit across the screen
   public final int margin;

   public CustomTmpResultShareAdapter(@Nullable Context context) {
      super(R.layout.cutom_tmp_result_share_item);
      // Example: if the screen is 1080 px wide and dip2px returns 144 for 48 and 36 for 12, the
      // gap is (1080 - 806.4 - 36) / 5 = 47.52, truncated to 47 px.
      this.margin = (int)(((float)DensityUtil.getScreenWidth() - DensityUtil.dip2px(48.0F) * 5.6F - DensityUtil.dip2px(12.0F)) / 5);
   }

   @Override
   public void convert(@NotNull BaseViewHolder helper, @Nullable String item) {
      if (item != null) {
         // indexOf returns the first equal entry, so a repeated name takes the first copy's
         // position when the edge margins are decided.
         int index = this.getData().indexOf(item);
         View view = helper.getView(R.id.share_iv);
         ImageView shareIcon = (ImageView)view;
         int shareFlId = R.id.shareFl;
         view = helper.getView(shareFlId);
         ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
         // Margins change only when the container's params are RecyclerView.LayoutParams;
         // otherwise params stays null and every margin step below is skipped.
         ViewGroup.MarginLayoutParams params = layoutParams instanceof RecyclerView.LayoutParams ? (RecyclerView.LayoutParams)layoutParams : null;
         // Each share target is enabled only when its app is available
         switch(item) {
         case "Other":
            shareIcon.setEnabled(true);
            shareIcon.setImageResource(R.drawable.vw_others_selector);
            if (params != null) {
               params.rightMargin = this.margin;
            }
            break;
         case "Tiktok":
            shareIcon.setEnabled(PlayerAbnormalOperation.isAvailable());
            shareIcon.setImageResource(R.drawable.vw_tiktok_selector);
            if (params != null) {
               params.rightMargin = this.margin;
            }
            break;
         case "Facebook":
            shareIcon.setEnabled(AppInstallUtil.isAppInstalled("com.facebook.katana", 16384));
            shareIcon.setImageResource(R.drawable.vw_facebook_selector);
            if (params != null) {
               params.rightMargin = this.margin;
            }
            break;
         case "Messenger":
            shareIcon.setEnabled(AppInstallUtil.isAppInstalled("com.facebook.orca", 16384));
            shareIcon.setImageResource(R.drawable.vw_messenger_selector);
            if (params != null) {
               params.rightMargin = this.margin;
            }
            break;
         case "WhatsApp":
            shareIcon.setEnabled(AppInstallUtil.isAppInstalled("com.whatsapp", 16384));
            shareIcon.setImageResource(R.drawable.vw_whatsapp_selector);
            if (params != null) {
               params.rightMargin = this.margin;
            }
            break;
         case "Instagram":
            shareIcon.setEnabled(AppInstallUtil.isAppInstalled("com.instagram.android", 16384));
            shareIcon.setImageResource(R.drawable.vw_instagram_selector);
            if (params != null) {
               params.rightMargin = this.margin;
            }
            break;
         // An unrecognised name keeps whatever icon, enabled state and right margin the cell
         // already had.
         default:
            break;
         }

         // Non-first cells are reset to a left margin of 0 because cells are reused and may still
         // carry the first cell's 12 dp.
         if (index == 0) {
            if (params != null) {
               params.leftMargin = DensityUtil.dip2px(12.0F);
            }
         } else if (params != null) {
            params.leftMargin = 0;
         }

         // This overrides the gap set in the switch; a single-item list gets 12 dp on both sides.
         if (index == this.getData().size() - 1 && params != null) {
            params.rightMargin = DensityUtil.dip2px(12.0F);
         }

         if (params != null) {
            view.setLayoutParams(params);
         }

         helper.addOnClickListener(shareFlId);
      }
   }
}
