/*
 * Turns a list of moment wrappers into player video items. Only wrappers of wrap type 0 with a
 * video are used. Each one gets a duration, a single url and a type code. Both the instance-free
 * convert entry point and toVideoItems run the same conversion.
 */
package app.video.playback;

import android.text.TextUtils;

import com.ai.fly.base.wup.VF.MomentWrap;
import com.ai.fly.base.wup.VF.VideoBase;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import sdk.player.item.VideoItem2;
import sdk.player.item.builder.VideoItemBuilder;

public final class MomentConverter {
    @Nullable
    public static ArrayList<VideoItem2> convert(@Nullable List<? extends MomentWrap> list) {
        return toVideoItems(list);
    }

    @Nullable
    public static final ArrayList<VideoItem2> toVideoItems(@Nullable List<? extends MomentWrap> list) {
        // A null or empty input gives null, not an empty list. A non-empty input whose entries are
        // all skipped gives an empty, non-null list.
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
                    // The item is dropped when both urls are empty. For example, plain "a" with
                    // QUIC "b" builds an item for "b" with type 2, while plain "a" with an empty
                    // QUIC url builds one for "a" with type 1.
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
