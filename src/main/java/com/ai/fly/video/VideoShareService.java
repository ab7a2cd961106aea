package com.ai.fly.video;

import android.util.Pair;

import com.template.util.http.download.FileInfo;

import io.reactivex.Observable;

/**
 * Gets a moment's video onto the device for sharing and saving.
 */
public interface VideoShareService {
    /**
     * Downloads the video at url into the share cache; emits the progress and, last, the finished
     * file (mIsDone).
     */
    Observable<FileInfo> downloadVideo(String url);

    /**
     * Copies the file into the gallery; first tells whether it was saved, second the saved path.
     */
    Observable<Pair<Boolean, String>> saveToDICM(String filePath);
}
