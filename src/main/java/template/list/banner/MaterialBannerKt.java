/*
 * Sends a tapped material banner to its destination. navigateBanner either opens
 * TabMaterialActivity for a category-style URL, when AppService reports isBiugoPkg as true, or
 * hands the URL to UrlRouter. showBanner first looks for an ext entry with a URL. If there is one,
 * it builds a MaterialIntroDialog from the banner and ext fields and shows it, and the dialog's
 * completion listener later routes through openBanner, which is navigateBanner. Without ext data,
 * or without a dialog, the banner is routed at once.
 */
package template.list.banner;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ai.fly.material.home.bean.MaterialBanner;
import com.bi.basesdk.AppService;
import com.bi.basesdk.pojo.FreeConfig;
import com.bi.basesdk.pojo.PlayWithoutPayConfig;
import com.template.edit.videoeditor.MaterialIntroDialog;
import com.template.list.home.TabMaterialActivity;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt___CollectionsKt;

import m.w2.v_2;

import app.router.link.UrlRouter;

import tv.athena.core.axis.Axis;

public final class MaterialBannerKt {
    
    /**
     * Returns silently on a null context or banner. The activity shortcut applies only when the
     * URL has non-empty action and type query parameters and the action, after v_2.C with "/" and
     * "", passes v_2.v against "/home/category" treated the same way. Every other case falls
     * through to UrlRouter.
     */
    public static final void navigateBanner(Context context, MaterialBanner materialBanner) {
        if (context == null || materialBanner == null) {
            return;
        }
        AppService appService = Axis.Companion.getService(AppService.class);
        Boolean isBiugoPkg;
        if (appService == null) {
            isBiugoPkg = null;
        }
        else {
            isBiugoPkg = appService.isBiugoPkg();
        }
        // 为null时按非Biugo包处理
        if (Boolean.TRUE.equals(isBiugoPkg)) {
            final Uri uri = Uri.parse(materialBanner.url);
            if (uri != null) {
                final String queryParameter = uri.getQueryParameter("action");
                final String queryParameter2 = uri.getQueryParameter("type");
                if (!TextUtils.isEmpty(queryParameter) && !TextUtils.isEmpty(queryParameter2)) {
                    String trimmedAction = null;
                    if (queryParameter != null) {
                        trimmedAction = v_2.C(queryParameter, "/", "", false, 4, null);
                    }
                    if (v_2.v(trimmedAction, v_2.C("/home/category", "/", "", false, 4, null), false, 2, null)) {
                        final TabMaterialActivity.Companion companion = TabMaterialActivity.Companion;
                        final String text = materialBanner.text;
                        // The type parameter becomes the tab argument and the banner text is
                        // passed along. Returning here keeps UrlRouter from also handling the same
                        // URL.
                        companion.start(context, queryParameter2, 99, null, text);
                        return;
                    }
                }
            }
        }
        UrlRouter.routeUrl(context, materialBanner.url);
    }
    
    /**
     * Needs a non-null fragment and a banner with a non-empty url; otherwise nothing happens.
     */
    public static final void showBanner(final Fragment fragment, final MaterialBanner materialBanner, final int position, final String tabType) {
        if (materialBanner == null || TextUtils.isEmpty(materialBanner.url) || fragment == null) {
            return;
        }
        // Banners without ext data, or with an empty ext url, skip the intro dialog.
        if (materialBanner.getExt() == null || TextUtils.isEmpty(materialBanner.getExt().url)) {
            navigateBanner(fragment.getContext(), materialBanner);
            return;
        }
        final String bannerUrl = materialBanner.url;
        final String img = materialBanner.img;
        final String bannerText = materialBanner.text;
        final String extUrl = materialBanner.getExt().url;
        // Null strings become "" before newInstance. ext.ad and ext.lockExport feed
        // PlayWithoutPayConfig, ext.watchVideo feeds FreeConfig, and 99 is the same literal
        // navigateBanner passes to TabMaterialActivity.
        final MaterialIntroDialog dialog = MaterialIntroDialog.Companion.newInstance(bannerUrl != null ? bannerUrl : "", img != null ? img : "", bannerText != null ? bannerText : "", extUrl != null ? extUrl : "", materialBanner.getExt().type, materialBanner.getExt().pay, new PlayWithoutPayConfig(materialBanner.getExt().ad, materialBanner.getExt().lockExport), new FreeConfig(materialBanner.getExt().watchVideo), position, 99, tabType);
        final CharSequence url = materialBanner.url;
        final ArrayList<String> list = new ArrayList<>(url.length());
        for (int j = 0; j < url.length(); ++j) {
            final char c = url.charAt(j);
            final StringBuilder sb = new StringBuilder();
            sb.append((Object)materialBanner.url);
            sb.append("&position=");
            sb.append(position);
            sb.append("&from=99&tabtype=");
            sb.append(tabType);
            list.add(sb.toString());
        }
        if (CollectionsKt___CollectionsKt.V(list) == null) {
            return;
        }
        if (dialog == null) {
            navigateBanner(fragment.getContext(), materialBanner);
        }
        else {
            // The dialog is shown only while the fragment has an activity whose fragment manager
            // is non-null.
            final FragmentActivity lifecycleActivity = fragment.getLifecycleActivity();
            if (lifecycleActivity != null) {
                final androidx.fragment.app.FragmentManager supportFragmentManager = lifecycleActivity.getSupportFragmentManager();
                if (supportFragmentManager != null) {
                    dialog.show(fragment, "banner dialog");
                }
            }
            // The listener is attached after show, even when the dialog was not shown. On
            // completion it reads the fragment's context at that moment.
            dialog.setListener(new MaterialIntroDialog.CompleteListener() {
                @Override
                public void onComplete() {
                    openBanner(fragment.getContext(), materialBanner);
                }
            });
        }
    }
    
    public static final void openBanner(final Context context, final MaterialBanner materialBanner) {
        navigateBanner(context, materialBanner);
    }
}
