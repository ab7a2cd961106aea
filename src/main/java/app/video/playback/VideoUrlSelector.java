/*
 * Picks the url a VodPerformer plays from codec-specific preview urls plus plain HTTP and QUIC
 * urls. The candidates are ranked by the remotely fetched "video_player_setting" config and the
 * device model. toPreviewVideos builds the PreviewVideos holder from TransItems. play ranks the
 * candidates and hands them to playFirstAvailable, which starts the first non-empty one. After a
 * failure, playNextAfterError blanks the failed candidate and those ranked before it, then calls
 * play again. The static wrappers delegate to the single shared instance.
 */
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

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util5.AppConfig2;
import sdk.player.vod.VodPerformer;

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
        List<String> modelList = null;
        // The config is read on every call, and a fresh default setting is supplied for when none
        // is stored.
        VideoPlayerSetting videoPlayerSetting = AppConfig2.instance.getConfig("video_player_setting", VideoPlayerSetting.class, new VideoPlayerSetting());
        List<String> urlList;
        // Without preview videos, only the HTTP url and then the QUIC url are tried.
        if (previewVideos == null) {
            urlList = CollectionsKt.listOf(httpUrl, quicUrl);
        } else {
            Setting setting = null;
            if (videoPlayerSetting != null) {
                setting = videoPlayerSetting.getSetting();
            }
            // A mandatory-H264 flag of exactly "1" restricts the candidates to H264, HTTP and
            // QUIC, skipping both H265 and AV1.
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
                // This is reached when the model list is empty or the device model matched none of
                // its entries, so the full order with AV1 first is used.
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

    /**
     * Returns true only when a later candidate was handed to play. It writes blanked urls back
     * into the given previewVideos, so the caller's object is changed.
     */
    public final boolean playNextAfterError(@Nullable VodPerformer vodPerformer, @Nullable String errorUrl, @Nullable String httpUrl,
            @Nullable String quicUrl, @Nullable PreviewVideos previewVideos) {
        if (vodPerformer == null) {
            return false;
        }
        ArrayList urls = new ArrayList();
        if (previewVideos == null) {
            previewVideos = new PreviewVideos();
        }
        urls.add(previewVideos.getAv1());
        urls.add(previewVideos.getH265());
        urls.add(previewVideos.getH264());
        urls.add(httpUrl);
        urls.add(quicUrl);
        Iterator it = urls.iterator();
        int index = 0;
        // clears every url up to and including the failed one, then plays the remaining ones
        while (it.hasNext()) {
            // The comparison is case-sensitive. A null errorUrl matches the first null candidate.
            // Blanking with "" instead of removing entries keeps the fixed slots 0 to 4, so they
            // can be read back by position.
            if (!StringsKt.equals(errorUrl, (String) it.next(), false)) {
                urls.set(index, "");
                index++;
                continue;
            }
            // A failed QUIC url in slot 4 has nothing after it, so false is returned without
            // replaying.
            if (index == urls.size() - 1) {
                return false;
            }
            urls.set(index, "");
            // Example: when H265 in slot 1 failed, slots 0 and 1 are now "". Play then skips AV1
            // and H265, because playFirstAvailable ignores empty strings, and starts H264 if it is
            // present.
            previewVideos.setAv1((String) urls.get(0));
            previewVideos.setH265((String) urls.get(1));
            previewVideos.setH264((String) urls.get(2));
            play(vodPerformer, (String) urls.get(3), (String) urls.get(4), previewVideos);
            return true;
        }
        return false;
    }

    public final void playFirstAvailable(VodPerformer vodPerformer, List<String> urlList) {
        for (String url : urlList) {
            if (!TextUtils.isEmpty(url)) {
                // Urls beginning with a slash or backslash are played with mode 2, and all other
                // urls with mode 0. Only the first non-empty url is played. If every url is null
                // or empty, nothing is played.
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
