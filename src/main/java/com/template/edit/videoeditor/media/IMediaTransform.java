package com.template.edit.videoeditor.media;

import java.util.List;

import io.reactivex.Observable;

/**
 * Turns picked pictures into a form the editor reads before the selector hands them back; each
 * finished file is reported as one progress step.
 */
public interface IMediaTransform {

    boolean isNeedTransform(List<String> paths);

    Observable<TransformProgress> startTransform(List<String> paths);

    /**
     * progress is the 1-based position of the finished file among the given paths.
     */
    class TransformProgress {
        private final int progress;
        private final int total;
        private final String path;

        public TransformProgress(int progress, int total, String path) {
            this.progress = progress;
            this.total = total;
            this.path = path;
        }

        public int getProgress() {
            return progress;
        }

        public int getTotal() {
            return total;
        }

        public String getPath() {
            return path;
        }
    }
}
