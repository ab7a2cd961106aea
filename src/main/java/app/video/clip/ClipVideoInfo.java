/*
 * Mutable holder for the state of clipping one video: the clip range, progress, the clip pattern,
 * the full and on-screen lengths, and the snapshot counts and current output. reset() puts the
 * range, progress, lengths, snapshot fields and pattern back to their starting values. It clears
 * videoSnapshot to null and sets the output path to an empty string rather than null. It leaves
 * clipIndex, clipCount and playbackSpeed unchanged. toString labels each field with an "m" prefix
 * for logging.
 */
package app.video.clip;

import media.sdk.core.VideoSnapshot;

public class ClipVideoInfo {

    public int clipStart;

    public int clipEnd;

    public int progress;

    /**
     * Defaults to 15000, and reset() restores the same value, so the two must be changed together.
     */
    public int clipPattern = 15 * 1000;

    public int videoLength;

    public int screenVideoLength;

    public int screenSnapshotCount;

    public int snapshotCount;

    public int currentSnapshotCount;

    public int currentSnapshotStart;

    // screenshot object
    public VideoSnapshot videoSnapshot;

    public String currentSnapshotOutputPath;

    public int clipIndex;

    public int clipCount;

    public float playbackSpeed;

    public void reset() {
        this.clipStart = 0;
        this.clipEnd = 0;
        this.progress = 0;
        this.clipPattern = 15 * 1000;
        this.videoLength = 0;
        this.screenVideoLength = 0;
        this.screenSnapshotCount = 0;
        this.snapshotCount = 0;
        this.currentSnapshotCount = 0;
        this.currentSnapshotStart = 0;
        this.videoSnapshot = null;
        this.currentSnapshotOutputPath = "";
    }

    @Override
    public String toString() {
        return "ClipVideoInfo { " +
                "mClipStart = " + clipStart +
                " mClipEnd = " + clipEnd +
                " mProgress = " + progress +
                " mClipPattern = " + clipPattern +
                " mVideoLength = " + videoLength +
                " mScreenVideoLength = " + screenVideoLength +
                " mScreenSnapshotCount = " + screenSnapshotCount +
                " mSnapshotCount = " + snapshotCount +
                " mCurrentSnapshotCount = " + currentSnapshotCount +
                " mCurrentSnapshotStart = " + currentSnapshotStart +
                " mVideoSnapshot = " + videoSnapshot +
                " mCurrentSnapshotOutputPath = " + currentSnapshotOutputPath +
                "}";
    }

}
