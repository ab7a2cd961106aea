/*
 * Appends each resize result to one shared list and returns that same list, so every emission
 * carries all results gathered so far rather than a copy.
 */
package app.video.resize;

import com.bi.minivideo.main.camera.localvideo.bean.ResizeMediaInfo;

import io.reactivex.functions.Function;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class ResultCollector<T, R> implements Function<ResizeMediaInfo, ArrayList<ResizeMediaInfo>> {
    public ArrayList results;

    @Override
    public final ArrayList<ResizeMediaInfo> apply(@NotNull ResizeMediaInfo it) {
        results.add(it);
        return results;
    }
}
