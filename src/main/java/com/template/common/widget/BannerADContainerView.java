/*
 * A banner container that fixes its own height at 50dp and decides once, when it is built, whether
 * to show or hide itself. Purchase state from the billing service wins first, then the ad service
 * and a remote config flag decide.
 */
package com.template.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.template.common.R;
import com.template.util.AppConfigSpeedUpHelper;

import mt.service.ad.IADService;
import mt.service.billing.IBillingProxyService;
import mt.service.billing.IBillingService;

import tv.athena.core.axis.Axis;

public class BannerADContainerView extends FrameLayout {

    public BannerADContainerView(@NonNull Context context) {
        this(context, null);
    }

    public BannerADContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerADContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBannerView(context);
    }

    public final void initBannerView(Context context) {
        String key = "shell_banner_always_show";
        // With attachToRoot true, inflate returns the root, so this reference is this container
        // itself and the visibility calls below hide or show the whole view.
        final View bannerContainerView = LayoutInflater.from(context).inflate(R.layout.view_banner_container, this, true);
        // Defaults to true when the key is absent from the config.
        final boolean alwaysShowBanner = AppConfigSpeedUpHelper.INSTANCE.getBoolean(key, true);

        IADService iADService = Axis.Companion.getService(IADService.class);
        IBillingService service = Axis.Companion.getService(IBillingProxyService.class);

        // Purchased users never see the banner
        if (service != null && service.isPurchased()) {
            bannerContainerView.setVisibility(GONE);
        } else {
            // Both an ad service and the config flag are needed; if either is missing the banner
            // stays gone.
            if (iADService != null && alwaysShowBanner) {
                bannerContainerView.setVisibility(VISIBLE);
            } else {
                bannerContainerView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int bannerHeightDp = 50;
        // Converts 50dp to pixels and truncates, e.g. density 2.625 gives 131.25, so 131px.
        final int bannerHeight = (int) (getContext().getResources().getDisplayMetrics().density * bannerHeightDp);
        // EXACTLY overrides whatever height the parent offered; the width spec passes through
        // unchanged.
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(bannerHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }
}
