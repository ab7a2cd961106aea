/*
 * Maps each local media item to the observable returned by ResizeManager.resizeMedia at this
 * mapper's quality. A stream step can therefore expand every item into its own resize result
 * stream.
 */
package app.video.resize;

import com.bi.minivideo.main.camera.localvideo.bean.ResizeMediaInfo;
import com.bi.minivideo.main.camera.localvideo.multiclip.LocalInfo;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import org.jetbrains.annotations.NotNull;

public final class ResizeMapper<T, R> implements Function<LocalInfo, ObservableSource<? extends ResizeMediaInfo>> {
    public long resizeQuality;

    @Override
    public final ObservableSource<? extends ResizeMediaInfo> apply(@NotNull LocalInfo it) {
        return ResizeManager.resizeMedia(ResizeManager.INSTANCE, it, resizeQuality);
    }
}
