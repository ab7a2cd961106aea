package app.video.playback;

import android.text.TextUtils;

import com.ai.fly.base.wup.VF.TransItem;
import com.ai.fly.video.bean.Setting;
import com.ai.fly.video.bean.VideoPlayerSetting;
import com.bi.basesdk.pojo.PreviewVideos;
import com.yy.mobile.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Metadata;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util5.AppConfig2;
import sdk.player.vod.VodPerformer;

@Metadata(d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u000b\n\u0002\b\b\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0018\u0010\u0019J5\u0010\n\u001a\u00020\t2\b\u0010\u0003\u001a\u0004\u0018\u00010\u00022\b\u0010\u0005\u001a\u0004\u0018\u00010\u00042\b\u0010\u0006\u001a\u0004\u0018\u00010\u00042\b\u0010\b\u001a\u0004\u0018\u00010\u0007\u00a2\u0006\u0004\b\n\u0010\u000bJ\u001d\u0010\u000f\u001a\u00020\u00072\u000e\u0010\u000e\u001a\n\u0012\u0004\u0012\u00020\r\u0018\u00010\f\u00a2\u0006\u0004\b\u000f\u0010\u0010J?\u0010\u0013\u001a\u00020\u00122\b\u0010\u0003\u001a\u0004\u0018\u00010\u00022\b\u0010\u0011\u001a\u0004\u0018\u00010\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u00042\b\u0010\u0006\u001a\u0004\u0018\u00010\u00042\b\u0010\b\u001a\u0004\u0018\u00010\u0007\u00a2\u0006\u0004\b\u0013\u0010\u0014J'\u0010\u0016\u001a\u00020\t2\u0006\u0010\u0003\u001a\u00020\u00022\u000e\u0010\u0015\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u00040\fH\u0002\u00a2\u0006\u0004\b\u0016\u0010\u0017\u00a8\u0006\u001a", d2 = {"Lg/b/b/w/n0/c;",
        "", "Lg/r/b0/j/a;", "standardVodPerformer", "", "httpUrl", "quicUrl", "Lcom/bi/basesdk/pojo/PreviewVideos;",
        "previewVideos", "Lm/w1;", "a",
        "(Lg/r/b0/j/a;Ljava/lang/String;Ljava/lang/String;Lcom/bi/basesdk/pojo/PreviewVideos;)V", "",
        "Lcom/ai/fly/base/wup/VF/TransItem;", "transItems", "d",
        "(Ljava/util/List;)Lcom/bi/basesdk/pojo/PreviewVideos;", "errorUrl", "", "b",
        "(Lg/r/b0/j/a;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/bi/basesdk/pojo/PreviewVideos;)Z",
        "urlList", "c", "(Lg/r/b0/j/a;Ljava/util/List;)V", "<init>", "()V", "video_biugoRelease"}, mv = {1, 4, 2})
public final class VideoUrlSelector {
    @NotNull
    public static final VideoUrlSelector instance = new VideoUrlSelector();

    public static void playVideo(@Nullable VodPerformer vodPerformer, @Nullable String httpUrl, @Nullable String quicUrl,
                                 @Nullable PreviewVideos previewVideos) {
        instance.play(vodPerformer, httpUrl, quicUrl, previewVideos);
    }

    public static PreviewVideos buildPreviewVideos(@Nullable List<? extends TransItem> list) {
        return instance.toPreviewVideos(list);
    }

    public final void play(@Nullable VodPerformer vodPerformer, @Nullable String httpUrl, @Nullable String quicUrl,
            @Nullable PreviewVideos previewVideos) {
        if (vodPerformer == null) {
            return;
        }
        AppConfig2 appConfig2 = AppConfig2.instance;
        List<String> modelList = null;
        VideoPlayerSetting videoPlayerSetting = appConfig2.getConfig("video_player_setting", VideoPlayerSetting.class, new VideoPlayerSetting());
        List<String> urlList;
        if (previewVideos == null) {
            urlList = CollectionsKt.listOf(httpUrl, quicUrl);
        } else {
            Setting setting = null;
            if (videoPlayerSetting != null) {
                setting = videoPlayerSetting.getSetting();
            }
            if (setting != null && Intrinsics.areEqual("1", setting.getMandatoryUse264())) {
                urlList = CollectionsKt.listOf(previewVideos.getH264(), httpUrl, quicUrl);
            } else {
                if (videoPlayerSetting != null) {
                    modelList = videoPlayerSetting.getModel_list();
                }
                urlList = null;
                // devices on the model list leave out the AV1 url
                if (modelList != null && !modelList.isEmpty()) {
                    for (String model : modelList) {
                        if (DeviceUtils.getSystemModel().equals(model)) {
                            urlList = CollectionsKt.listOf(previewVideos.getH265(), previewVideos.getH264(), httpUrl, quicUrl);
                            break;
                        }
                    }
                }
                if (urlList == null) {
                    urlList = CollectionsKt.listOf(previewVideos.getAv1(), previewVideos.getH265(), previewVideos.getH264(), httpUrl, quicUrl);
                }
            }
        }
        playFirstAvailable(vodPerformer, urlList);
    }

    @NotNull
    public final PreviewVideos toPreviewVideos(@Nullable List<? extends TransItem> list) {
        PreviewVideos previewVideos = new PreviewVideos();
        if (list != null) {
            for (TransItem transItem : list) {
                if (transItem != null) {
                    int type = transItem.iType;
                    if (type == 1) {
                        previewVideos.setH264(transItem.sUrl);
                    } else if (type == 2) {
                        previewVideos.setH265(transItem.sUrl);
                    } else if (type == 4) {
                        previewVideos.setAv1(transItem.sUrl);
                    }
                }
            }
        }
        return previewVideos;
    }

    public final boolean playNextAfterError(@Nullable VodPerformer vodPerformer, @Nullable String errorUrl, @Nullable String httpUrl,
            @Nullable String quicUrl, @Nullable PreviewVideos previewVideos) {
        if (vodPerformer == null) {
            return false;
        }
        ArrayList arrayList = new ArrayList();
        if (previewVideos == null) {
            previewVideos = new PreviewVideos();
        }
        arrayList.add(previewVideos.getAv1());
        arrayList.add(previewVideos.getH265());
        arrayList.add(previewVideos.getH264());
        arrayList.add(httpUrl);
        arrayList.add(quicUrl);
        Iterator it = arrayList.iterator();
        int index = 0;
        // clears every url up to and including the failed one, then plays the remaining ones
        while (it.hasNext()) {
            if (!StringsKt.equals(errorUrl, (String) it.next(), false)) {
                arrayList.set(index, "");
                index++;
                continue;
            }
            if (index == arrayList.size() - 1) {
                return false;
            }
            arrayList.set(index, "");
            previewVideos.setAv1((String) arrayList.get(0));
            previewVideos.setH265((String) arrayList.get(1));
            previewVideos.setH264((String) arrayList.get(2));
            play(vodPerformer, (String) arrayList.get(3), (String) arrayList.get(4), previewVideos);
            return true;
        }
        return false;
    }

    public final void playFirstAvailable(VodPerformer vodPerformer, List<String> urlList) {
        for (String url : urlList) {
            if (!TextUtils.isEmpty(url)) {
                if ((url != null && StringsKt.startsWith(url, "/", false)) || (url != null && StringsKt.startsWith(url, "\\", false))) {
                    vodPerformer.play(url, 2);
                    return;
                } else {
                    vodPerformer.play(url, 0);
                    return;
                }
            }
        }
    }
}
