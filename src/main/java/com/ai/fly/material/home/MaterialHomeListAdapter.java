/*
 * Adapts a list of MaterialItem into a two-column home grid where item type 1 is a material cell
 * (cover, title, badges, optional hot count) and type 2 holds an ad, either a native flow ad or,
 * in banner mode, a banner. convert dispatches on the type. For ads, bindAdItem picks an id from
 * getAdIds, which fills adIds once from the AdMob config, destroys the loader left on a recycled
 * container, and calls showAd to build, tag and load a new ad view. Both binders set horizontal
 * padding by layout position parity so neighbouring cells form even gutters.
 */
package com.ai.fly.material.home;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ad.admob.GpAdIdConfig;
import com.ad.admob.GpAdIds;
import com.ai.fly.base.service.ABTestService;
import com.bi.basesdk.pojo.MaterialItem;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dralavo.ad.AdService;
import com.dralavo.ad.AdServiceFactory;
import com.dralavo.ad.loader.AdLoader2;
import com.dralavo.commonutil.util.DimensUtils;
import com.dralavo.imageloader.ImageLoader;

import app.mediastore.CompactNumberUtils;

import java.util.ArrayList;

import logging.AppLogger;

import tv.athena.core.axis.Axis;

public class MaterialHomeListAdapter extends BaseMultiItemQuickAdapter<MaterialItem, BaseViewHolder> {

    /**
     * Also the key of the tag that holds an ad view's loader; View.setTag(int, Object) needs an
     * application resource id as key, which a layout id is.
     */
    public static final int adItemLayout = R.layout.home_material_list_ad_item;
    public Activity activity;
    /**
     * Half of screen width minus 24dp, at a 5:4 height-to-width ratio; at 1080px wide and 3x
     * density, (1080 - 72) / 2 * 1.25 = 630px. Flow-mode ad containers use it too.
     */
    public int coverHeight;
    public int flowAdHeight;
    public int bannerContainerHeight;
    public int bannerAdHeight;

    /**
     * Stays false unless the A/B service and its info both exist and materialHot is 1.
     */
    public boolean hotTagEnabled;

    public boolean bannerMode;
    public int adOffset;
    /**
     * Cache of ad ids, filled by getAdIds and reused by every later bind.
     */
    public ArrayList<String> adIds;

    public StringBuilder logBuilder = new StringBuilder();

    public MaterialHomeListAdapter(Activity activity, boolean bannerMode, int adOffset) {
        super(null);
        addItemType(1, R.layout.home_material_list_item);
        addItemType(2, adItemLayout);
        this.activity = activity;
        coverHeight = (int) ((DimensUtils.getScreenWidth() - DimensUtils.dp2px(24)) / 2. * (5. / 4.));
        flowAdHeight = DimensUtils.dp2pxRound(90);
        bannerContainerHeight = DimensUtils.dp2px(58);
        bannerAdHeight = DimensUtils.dp2px(50);
        ABTestService abTestService = Axis.Companion.getService(ABTestService.class);
        if (null != abTestService && null != abTestService.getCurAbInfo()) {
            hotTagEnabled = abTestService.getCurAbInfo().getMaterialHot() == 1;
        }
        this.bannerMode = bannerMode;
        this.adOffset = adOffset;
    }

    public MaterialHomeListAdapter(Activity activity) {
        this(activity, false, 0);
    }

    @Override
    public void convert(BaseViewHolder holder, MaterialItem item) {
        Log.d("HomeListAdapter", "position " + holder.getLayoutPosition() + ", type " + item.getItemType() + ", " + "" + "name " + item.biName);
        switch (item.getItemType()) {
            case 1:
                convertMaterialItem(holder, item);
                break;
            case 2:
                bindAdItem(holder, item);
                break;
            // Unknown types are hidden with INVISIBLE, so the cell still takes up its space.
            default:
                holder.itemView.setVisibility(View.INVISIBLE);
        }
    }

    public final void convertMaterialItem(BaseViewHolder holder, MaterialItem item) {
        long pos = holder.getLayoutPosition();
        Rect padding = new Rect();
        // In banner mode, positions before adStart alternate on plain parity; from adStart on,
        // parity is taken of (pos - adStart) % 11. For example, adOffset 4 gives adStart 5, so pos
        // 5 gets 4dp left and 12dp right, pos 6 gets 12dp and 4dp, and pos 16 wraps to 0 and gets
        // 4dp and 12dp again.
        long adStart = adOffset + 1;
        if (bannerMode) {
            // 横幅布局
            if (pos < adStart) {
                if (pos % 2 == 1) {
                    padding.left = DimensUtils.dp2px(12);
                    padding.right = DimensUtils.dp2px(4);
                } else {
                    padding.left = DimensUtils.dp2px(4);
                    padding.right = DimensUtils.dp2px(12);
                }
            } else {
                if (((pos - adStart) % 11) % 2 == 1) {
                    padding.left = DimensUtils.dp2px(12);
                    padding.right = DimensUtils.dp2px(4);
                } else {
                    padding.left = DimensUtils.dp2px(4);
                    padding.right = DimensUtils.dp2px(12);
                }
            }
        } else {
            // Outside banner mode the outer gutter is 8dp rather than 12dp: odd positions get 8dp
            // on the left, even ones 8dp on the right.
            if (pos % 2 == 1) {
                padding.left = DimensUtils.dp2px(8);
                padding.right = DimensUtils.dp2px(4);
            } else {
                padding.left = DimensUtils.dp2px(4);
                padding.right = DimensUtils.dp2px(8);
            }
        }
        // Bottom padding stays 0 from the new Rect.
        padding.top = DimensUtils.dp2px(8);
        holder.itemView.setPaddingRelative(padding.left, padding.top, padding.right, padding.bottom);

        ImageView coverView = holder.getView(R.id.material_cover_iv);
        // A fixed height keeps every cell the same size before and after the image arrives.
        coverView.getLayoutParams().height = coverHeight;
        int subscript = item.subscript();// 角标  1: new  2: hot
        if (subscript == 1) {
            holder.setVisible(R.id.material_subscript_hot_iv, true);
            holder.setImageResource(R.id.material_subscript_hot_iv, R.drawable.subscript_new_icon);
        } else if (subscript == 2) {
            holder.setVisible(R.id.material_subscript_hot_iv, true);
            holder.setImageResource(R.id.material_subscript_hot_iv, R.drawable.subscript_hot_icon);
        } else {
            // Views are recycled, so each branch sets visibility explicitly; any subscript other
            // than 1 or 2 hides the badge.
            holder.setVisible(R.id.material_subscript_hot_iv, false);
        }
        holder.setText(R.id.material_title_tv, item.biName);

        // A server value containing "gif" wins over "pic"; null or neither hides the type badge,
        // again set explicitly because of recycling.
        if (item.server != null && item.server.contains("gif")) {
            holder.setVisible(R.id.material_subscript_gif_iv, true);
            holder.setImageResource(R.id.material_subscript_gif_iv, R.drawable.subscript_gif_icon);
        } else if (item.server != null && item.server.contains("pic")) {
            holder.setVisible(R.id.material_subscript_gif_iv, true);
            holder.setImageResource(R.id.material_subscript_gif_iv, R.drawable.subscript_image_icon);
        } else {
            holder.setVisible(R.id.material_subscript_gif_iv, false);
        }
        ImageLoader.with(activity).load(coverView, item.biImg);
        TextView hotTagView = holder.getView(R.id.material_hot_tv);
        // Items whose biCateType is "ad" never show the hot count, even when the A/B flag is on.
        boolean ad = "ad".equals(item.biCateType);
        if (hotTagEnabled && !ad) {
            hotTagView.setVisibility(View.VISIBLE);
            hotTagView.setText(CompactNumberUtils.formatCount(item.hot));
        } else {
            hotTagView.setVisibility(View.GONE);
        }
    }

    public final void bindAdItem(BaseViewHolder holder, MaterialItem item) {
        int pos = holder.getLayoutPosition();

        Rect padding = new Rect();
        // Banner ads span the row with 12dp on both sides; flow ads alternate like material cells
        // but with 12dp outer gutters.
        if (bannerMode) {
            padding.left = DimensUtils.dp2px(12);
            padding.right = DimensUtils.dp2px(12);
        } else {
            if (pos % 2 == 1) {
                padding.left = DimensUtils.dp2px(12);
                padding.right = DimensUtils.dp2px(4);
            } else {
                padding.left = DimensUtils.dp2px(4);
                padding.right = DimensUtils.dp2px(12);
            }
        }
        padding.top = DimensUtils.dp2px(8);
        holder.itemView.setPaddingRelative(padding.left, padding.top, padding.right, padding.bottom);

        ArrayList<String> adList = getAdIds();
        // With no ids the container is left as it is and nothing loads.
        if (adList.isEmpty()) {
            return;
        }

        // Rotate through the configured ad ids by item position
        int realAdIndex = pos > 0 ? ((pos + 4) % 10) : 1;
        // For example, pos 7 gives (7 + 4) % 10 = 1 and, with 3 ids, picks index 1; pos 6 gives 0
        // and index 0; pos 0 is fixed to 1.
        int adIdIndex = realAdIndex % adList.size();
        String adId = adList.get(adIdIndex);

        logBuilder.setLength(0);
        logBuilder.append("adListSize: ").append(adList.size())
                .append(", realAdIndex: ").append(realAdIndex)
                .append(", adIdIndex: ").append(adIdIndex)
                .append(", adId: ").append(adId);

        AppLogger.log("MaterialHomeListAdapter", logBuilder.toString());

        // An empty id string in the config skips the load after logging.
        if (TextUtils.isEmpty(adId)) return;

        CardView containerView = holder.getView(R.id.adContainerView);
        AdLoader2 adLoader = null;
        // A child in the container means an earlier bind. The loader that showAd stored on that
        // child is destroyed, and a new loader is passed to showAd with the new id.
        if (containerView.getChildCount() > 0) {
            View childView = containerView.getChildAt(0);
            Object adTag = childView.getTag(adItemLayout);
            if (adTag instanceof AdLoader2) {
                adLoader = (AdLoader2) adTag;
                adLoader.destroy();
            }
        }
        AdService adService = AdServiceFactory.Companion.getInstance().getService();
        // With no ad service no new loader is made, and the earlier ad view stays in the
        // container.
        if (null != adService) {
            if (bannerMode) {
                adLoader = adService.createBannerAdLoader();
            } else {
                adLoader = adService.createFlowNativeUnifiedViewLoader();
            }
            showAd(adId, containerView, adLoader);
        }
    }

    /**
     * Returns the cached list once it is non-empty; otherwise, if the AdMob config exists, it
     * appends ids for the current mode. Banner mode takes only the banner list; flow mode puts the
     * single flow id first and then the flow list. When the config is null or yields no ids, the
     * list stays empty and the config is read again on the next bind.
     */
    public final ArrayList<String> getAdIds() {
        if (adIds == null) {
            adIds = new ArrayList<>();
        }
        GpAdIds admobIds = GpAdIdConfig.INSTANCE.getAdmobIds();
        if (!adIds.isEmpty() || admobIds == null) {
            return adIds;
        }
        if (bannerMode) {
            if (admobIds.getHomeMaterialBannerAdList() != null && !admobIds.getHomeMaterialBannerAdList().isEmpty()) {
                adIds.addAll(admobIds.getHomeMaterialBannerAdList());
            }
        } else {
            if (!TextUtils.isEmpty(admobIds.getHomeMaterialFlowAdId())) {
                adIds.add(admobIds.getHomeMaterialFlowAdId());
            }
            if (admobIds.getHomeMaterialFlowAdList() != null && !admobIds.getHomeMaterialFlowAdList().isEmpty()) {
                adIds.addAll(admobIds.getHomeMaterialFlowAdList());
            }
        }
        return adIds;
    }

    /**
     * Creates the ad view at full width and the mode's ad height (50dp banner, 90dp flow). If one
     * is returned, it replaces the container's content and sizes the container to 58dp for banners
     * or coverHeight for flow ads.
     */
    public final void showAd(String adId, CardView containerView, AdLoader2 loader) {
        View adView;
        if (bannerMode) {
            adView = loader.createAdView(activity,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    bannerAdHeight,
                    adId);
        } else {
            adView = loader.createAdView(activity,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    flowAdHeight,
                    adId);
        }
        if (null != adView) {
            containerView.removeAllViews();
            if (bannerMode) {
                containerView.getLayoutParams().height = bannerContainerHeight;
                containerView.setBackgroundResource(R.drawable.bg_home_list_banner);
            } else {
                containerView.getLayoutParams().height = coverHeight;
                containerView.setBackgroundResource(R.drawable.material_load_bg);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            // Storing the loader on the view lets the next bind of this holder find and destroy
            // it.
            adView.setTag(adItemLayout, loader);
            containerView.addView(adView, params);
        }
        // loadAd is called even when createAdView returned null.
        loader.loadAd();
    }

}
