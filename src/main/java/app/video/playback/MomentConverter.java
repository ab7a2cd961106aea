package app.video.playback;

import android.text.TextUtils;

import com.ai.fly.base.wup.VF.MomentWrap;
import com.ai.fly.base.wup.VF.VideoBase;

import java.util.ArrayList;
import java.util.List;

import kotlin.Metadata;

import org.jetbrains.annotations.Nullable;

import sdk.player.item.VideoItem2;
import sdk.player.item.builder.VideoItemBuilder;

@Metadata(d1 = "\0\u001a\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u001a1\u0010\u0006\u001a\u0016\u0012\u0004\u0012\u00020\u0004\u0018\u00010\u0003j\n\u0012\u0004\u0012\u00020\u0004\u0018\u0001`\u00052\u000e\u0010\u0002\u001a\n\u0012\u0004\u0012\u00020\u0001\u0018\u00010\0\u00a2\u0006\u0004\b\u0006\u0010\u0007\u00a8\u0006\b", d2 = {"",
        "Lcom/ai/fly/base/wup/VF/MomentWrap;", "list", "Ljava/util/ArrayList;", "Lg/r/b0/i/a;",
        "Lkotlin/collections/ArrayList;", "a", "(Ljava/util/List;)Ljava/util/ArrayList;", "video_biugoRelease"}, mv = {1,
        4, 2})
public final class MomentConverter {
    @Nullable
    public static ArrayList<VideoItem2> convert(@Nullable List<? extends MomentWrap> list) {
        return toVideoItems(list);
    }

    @Nullable
    public static final ArrayList<VideoItem2> toVideoItems(@Nullable List<? extends MomentWrap> list) {
        if (list == null || !(!list.isEmpty())) {
            return null;
        }
        ArrayList<VideoItem2> result = new ArrayList<>();
        for (MomentWrap momentWrap : list) {
            if (momentWrap.iWrapType == 0) {
                VideoBase videoBase = momentWrap.tVideo;
                if (videoBase != null) {
                    String videoUrl = videoBase.sVideoUrl;
                    String quicUrl = videoBase.sQuicVideoUrl;
                    // the QUIC url, when present, replaces the plain one and switches the type
                    int type = 1;
                    if (!TextUtils.isEmpty(quicUrl)) {
                        type = 2;
                    }
                    if (!TextUtils.isEmpty(quicUrl)) {
                        videoUrl = quicUrl;
                    }
                    if (!TextUtils.isEmpty(videoUrl)) {
                        VideoItemBuilder videoItemBuilder = new VideoItemBuilder();
                        videoItemBuilder.setDuration(videoBase.iDuration);
                        videoItemBuilder.setUrl(videoUrl);
                        videoItemBuilder.setType(type);
                        result.add(videoItemBuilder.build());
                    }
                }
            }
        }
        return result;
    }
}
