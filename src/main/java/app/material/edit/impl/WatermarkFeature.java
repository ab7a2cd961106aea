package app.material.edit.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ai.fly.login.LoginService;
import com.bi.basesdk.AppService;
import com.ixlevia.edit.R;
import com.template.util.widget.progress.SafetyLottieView;
import com.yy.skymedia.SkyApi;
import com.yy.skymedia.SkyCurve;
import com.yy.skymedia.SkyEffect;
import com.yy.skymedia.SkyEffectDescriptor;
import com.yy.skymedia.SkyTimeline;

import player.filter.FilterSession;
import videoeditor.api.WatermarkApi;
import app.mediastore.WaterMaskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.core.axis.Axis;
import tv.athena.util.RuntimeInfo;

import app.klog.api.KLog;

@Metadata(d1 = {"\0B\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010 \n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\b\0\u0018\u00002\u00020\u0001:\u0001\nB\u0007\u00a2\u0006\u0004\b\u0018\u0010\u0019J%\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\u00040\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004H\u0016\u00a2\u0006\u0004\b\u0007\u0010\bJ%\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u00020\u00062\u0006\u0010\t\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004H\u0016\u00a2\u0006\u0004\b\n\u0010\bJ\u0019\u0010\u000e\u001a\u0004\u0018\u00010\r2\u0006\u0010\f\u001a\u00020\u000bH\u0016\u00a2\u0006\u0004\b\u000e\u0010\u000fJ/\u0010\u0016\u001a\u0012\u0012\u0004\u0012\u00020\u00140\u0013j\b\u0012\u0004\u0012\u00020\u0014`\u00152\u0006\u0010\u0011\u001a\u00020\u00102\u0006\u0010\u0012\u001a\u00020\u0004H\u0002\u00a2\u0006\u0004\b\u0016\u0010\u0017\u00a8\u0006\u001a"}, d2 = {"Lg/z/a/c/b/p/e1/i/r;", "Lg/o0/a/a/h/y;", "", "playerFilterSessionWrapper", "", "duration", "", "c", "(Ljava/lang/Object;I)Ljava/util/List;", "skyTimeline", "a", "Landroid/view/ViewGroup;", "container", "Landroid/view/View;", "b", "(Landroid/view/ViewGroup;)Landroid/view/View;", "Lcom/yy/skymedia/SkyTimeline;", "timeline", "durationMs", "Ljava/util/ArrayList;", "Lcom/yy/skymedia/SkyEffect;", "Lkotlin/collections/ArrayList;", "d", "(Lcom/yy/skymedia/SkyTimeline;I)Ljava/util/ArrayList;", "<init>", "()V", "material-edit_biugoRelease"}, mv = {1, 4, 2})
public final class WatermarkFeature implements WatermarkApi {

    @Metadata(d1 = {"\0\u000e\n\0\n\u0002\u0010\0\n\u0002\u0010\u000e\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006R\u0016\u0010\u0003\u001a\u00020\u00028\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0003\u0010\u0004\u00a8\u0006\u0007"}, d2 = {"g/z/a/c/b/p/e1/i/r$a", "", "", "TAG", "Ljava/lang/String;", "<init>", "()V", "material-edit_biugoRelease"}, mv = {1, 4, 2})
    public static final class Companion {
    }

    @Override // videoeditor.api.WatermarkApi
    @NotNull
    public List<Object> convertTimeline(@NotNull Object skyTimeline, int duration) {
        Intrinsics.checkNotNullParameter(skyTimeline, "skyTimeline");
        if (!(skyTimeline instanceof SkyTimeline)) {
            return new ArrayList();
        }
        List<Object> effects = (List<Object>) (List) addWatermarkEffect((SkyTimeline) skyTimeline, duration);
        return effects;
    }

    @Override // videoeditor.api.WatermarkApi
    @NotNull
    public List<Integer> getMaskIds(@NotNull Object playerFilterSessionWrapper, int duration) {
        Intrinsics.checkNotNullParameter(playerFilterSessionWrapper, "playerFilterSessionWrapper");
        ArrayList emptyIds = new ArrayList();
        if (!(playerFilterSessionWrapper instanceof FilterSession)) {
            return emptyIds;
        }
        WaterMaskUtil maskUtil = WaterMaskUtil.getInstance();
        FilterSession filterSession = (FilterSession) playerFilterSessionWrapper;
        Context context = RuntimeInfo.b();
        Object service = Axis.Companion.getService(LoginService.class);
        Intrinsics.checkNotNull(service);
        List<Integer> maskIds = maskUtil.addWaterMasks(filterSession, context, String.valueOf(((LoginService) service).getUid()), duration);
        Intrinsics.checkNotNullExpressionValue(maskIds, "MaskUtil.getInstance().a…   duration\n            )");
        return maskIds;
    }

    @Override // videoeditor.api.WatermarkApi
    @Nullable
    public View createWatermarkButton(@NotNull ViewGroup container) {
        Intrinsics.checkNotNullParameter(container, "container");
        Axis.Companion companion = Axis.Companion;
        AppService appService = (AppService) companion.getService(AppService.class);
        boolean isNoizz = (appService == null || !appService.isNoizzPkg()) ? false : true;
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        AppService appService2 = (AppService) companion.getService(AppService.class);
        Boolean isBiugoPkg = appService2 != null ? appService2.isBiugoPkg() : null;
        Intrinsics.checkNotNull(isBiugoPkg);
        if (isBiugoPkg.booleanValue()) {
            View inflate = inflater.inflate(R.layout.biugo_video_editor_btn_view, container, false);
            SafetyLottieView safetyLottieView = (SafetyLottieView) inflate.findViewById(R.id.remove_watermark_btn);
            if (safetyLottieView != null) {
                safetyLottieView.playAnimation();
            }
            return inflate;
        }
        return isNoizz ? inflater.inflate(R.layout.noizz_video_editor_btn_view, container, false)
                : inflater.inflate(R.layout.vfly_video_editor_btn_view, container, false);
    }

    public final ArrayList<SkyEffect> addWatermarkEffect(SkyTimeline skyTimeline, int durationMs) {
        String appName;
        String uid;
        ArrayList<SkyEffect> effects = new ArrayList<>();
        String effectPath = WaterMaskUtil.getInstance().getEffectPath(RuntimeInfo.b());
        Axis.Companion companion = Axis.Companion;
        AppService appService = (AppService) companion.getService(AppService.class);
        String watermarkText = "";
        if (appService == null || (appName = appService.appName()) == null) {
            appName = watermarkText;
        }
        LoginService loginService = (LoginService) companion.getService(LoginService.class);
        if (loginService == null || (uid = String.valueOf(loginService.getUid())) == null) {
            uid = null;
        }
        if (!(uid == null || StringsKt.isBlank(uid))) {
            watermarkText = appName + " ID:" + uid;
        }
        KLog.i("VeWatermarkImpl", "export addWatermark: " + watermarkText);
        SkyEffectDescriptor skyEffectDescriptor = new SkyEffectDescriptor();
        String effectClassName = SkyApi.OrangeEffectClassName;
        skyEffectDescriptor.effectClassName = effectClassName;
        HashMap params = new HashMap();
        params.put("effectPath", effectPath);
        params.put("type", 1);
        HashMap ofParams = new HashMap();
        ofParams.put("0:Text", watermarkText);
        Unit unit = Unit.INSTANCE;
        params.put("ofParam", ofParams);
        skyEffectDescriptor.params = params;
        SkyEffect effect = skyTimeline.addEffect(skyEffectDescriptor);
        if (effect == null) {
            KLog.warn("VeWatermarkImpl", "添加水印失败，skyFilter=null");
            return effects;
        }
        SkyCurve skyCurve = new SkyCurve();
        int timeMs = 0;
        boolean isLeftTopCorner = true;
        // Move the watermark between two corners every 6 seconds.
        while (true) {
            skyCurve.addKey(((double) timeMs) / 1000.0d, Integer.valueOf(isLeftTopCorner ? 0 : 3));
            KLog.i("VeWatermarkImpl", "export addWatermark: time=" + timeMs + ", isLeftTopCorner=" + isLeftTopCorner);
            timeMs += 6000;
            if (timeMs <= durationMs) {
                isLeftTopCorner = !isLeftTopCorner;
            } else {
                effect.setParamCurve("/ofParam/0:Location", skyCurve);
                effects.add(effect);
                return effects;
            }
        }
    }
}
