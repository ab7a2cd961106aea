/*
 * Binds the category grid's two row types: type 1 shows a material cover, title and badges, and
 * type 2 hosts a native flow ad. The cover height is computed once from the screen width so that
 * all cells match. Ad rows keep their AdLoader2 on the ad view's tag, so a recycled holder reuses
 * the loader already in its card rather than creating a new one. Any other item type is bound as
 * an invisible cell.
 */
package com.ai.fly.material.home.category;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.ad.admob.GpAdIdConfig;
import com.ad.admob.GpAdIds;
import com.ai.fly.material.home.R;
import com.bi.basesdk.pojo.MaterialItem;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dralavo.ad.AdService;
import com.dralavo.ad.AdServiceFactory;
import com.dralavo.ad.loader.AdLoader2;
import com.dralavo.commonutil.util.DimensionUtil;
import com.dralavo.imageloader.ImageLoader;

public class MaterialCategoryListAdapter extends BaseMultiItemQuickAdapter<MaterialItem, BaseViewHolder> {

    public Activity activity;
    public int itemCoverHeight;
    /**
     * Serves as the view-tag key under which an ad view stores its loader; a resource id makes a
     * valid unique tag key.
     */
    public static final int adItemLayoutRes;
    /**
     * Requested height of each created ad view, 90 dp.
     */
    public int adHeight = 0;

    static {
        adItemLayoutRes = R.layout.home_material_list_ad_item;
    }

    public MaterialCategoryListAdapter(Activity activity) {
        super(null);
        // Row types match MaterialItem.getItemType; the fragment creates type 2 items for ads.
        addItemType(1, R.layout.category_material_list_item);
        addItemType(2, R.layout.home_material_list_ad_item);
        this.activity = activity;
        // Two columns share the screen width minus 24 dp of padding, and each cover is 1.25 times
        // its width; on a 1080 px screen at 3x density, (1080 - 72) / 2 = 504 px wide and 630 px
        // tall.
        int adapterPadding = DimensionUtil.dipToPx(24);
        double imageWidth = (DimensionUtil.getScreenWidth() - adapterPadding) / 2.0;
        itemCoverHeight = (int) (imageWidth * 1.25);
        adHeight = DimensionUtil.dpToPx(90);
    }

    @Override
    public void convert(BaseViewHolder holder, MaterialItem item) {
        switch (item.getItemType()) {
            //material
            case 1:
                convertMaterialItem(holder, item);
                break;

            //flow ad
            case 2:
                loadFlowAd(holder, item);
                break;

            default:
                // Items of unknown type keep their grid slot but are hidden.
                holder.itemView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public final void convertMaterialItem(BaseViewHolder holder, MaterialItem item) {
        ImageView imageView = holder.getView(R.id.material_cover_iv);
        // A fixed height keeps every cover the same size before its image loads.
        imageView.getLayoutParams().height = itemCoverHeight;

        // 1 shows the new badge, 2 shows the hot badge, and any other value hides the badge.
        int subscript = item.subscript();
        if (subscript == 1) {
            holder.setVisible(R.id.material_subscript_hot_iv, true);
            holder.setImageResource(R.id.material_subscript_hot_iv, R.drawable.subscript_new_icon);
        } else if (subscript == 2) {
            holder.setVisible(R.id.material_subscript_hot_iv, true);
            holder.setImageResource(R.id.material_subscript_hot_iv, R.drawable.subscript_hot_icon);
        } else {
            holder.setVisible(R.id.material_subscript_hot_iv, false);
        }

        holder.setText(R.id.material_title_tv, item.biName);

        // The server string picks the media badge: "gif" wins over "pic", and if it contains
        // neither, or is null, the badge is hidden.
        if (item.server != null && item.server.contains("gif")) {
            holder.setVisible(R.id.material_subscript_gif_iv, true);
            holder.setImageResource(R.id.material_subscript_gif_iv, R.drawable.subscript_gif_icon);
        } else if (item.server != null && item.server.contains("pic")) {
            holder.setVisible(R.id.material_subscript_gif_iv, true);
            holder.setImageResource(R.id.material_subscript_gif_iv, R.drawable.subscript_image_icon);
        } else {
            holder.setVisible(R.id.material_subscript_gif_iv, false);
        }

        ImageLoader.with(activity).load(imageView, item.biImg);
    }

    public final void loadFlowAd(BaseViewHolder holder, MaterialItem item) {
        GpAdIds gpAdIds = GpAdIdConfig.INSTANCE.getAdmobIds();

        if (gpAdIds == null) {
            return;
        }

        String adId = gpAdIds.getMaterialCategoryFlowAdId();

        if (TextUtils.isEmpty(adId)) {
            return;
        }

        CardView adContainerView = holder.getView(R.id.adContainerView);
        // A recycled row already holds an ad view, so its tagged loader is reused.
        if (adContainerView.getChildCount() > 0) {
            View view = adContainerView.getChildAt(0);
            Object object = view.getTag(adItemLayoutRes);
            AdLoader2 adLoader = null;
            if (object instanceof AdLoader2) {
                adLoader = (AdLoader2) object;
            }
            showAdView(adId, adContainerView, adLoader);
        } else {
            AdService adService = AdServiceFactory.Companion.getInstance().getService();
            if (adService == null) {
                return;
            }
            if (adId == null) {
                return;
            }
            AdLoader2 adLoader = adService.createFlowNativeUnifiedViewLoader();
            showAdView(adId, adContainerView, adLoader);
        }
    }

    public final void showAdView(String adId, CardView adContainerView, AdLoader2 adLoader) {
        // -1 is the MATCH_PARENT width; the height is adHeight.
        View view = adLoader.createAdView(activity, -1, adHeight, adId);

        // If no view is created, the card keeps whatever it held before.
        if (view != null) {
            // The card takes the cover height so that ad cells line up with material cells.
            adContainerView.getLayoutParams().height = itemCoverHeight;
            adContainerView.setBackgroundResource(R.drawable.material_load_bg);
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The loader is stored on the view so that loadFlowAd can find it when the holder is
            // bound again.
            view.setTag(adItemLayoutRes, adLoader);
            // Clearing the card first leaves exactly one ad view in it.
            adContainerView.removeAllViews();
            adContainerView.addView(view);
        }
    }

}
