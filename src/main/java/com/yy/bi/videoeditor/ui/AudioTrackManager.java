package com.yy.bi.videoeditor.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * The sound tracks that the preview mixes, so that an export can tell whether one file alone
 * carries all of the sound.
 */
public class AudioTrackManager {

    public final List<Track> tracks = new ArrayList<>();

    public void addTrack(String path, int start, int duration) {
        tracks.add(new Track(path, start, duration));
    }

    public void clear() {
        tracks.clear();
    }

    /** A sound file played from start for duration, in ms. */
    public static class Track {
        public final String path;
        public final int start;
        public final int duration;

        public Track(String path, int start, int duration) {
            this.path = path;
            this.start = start;
            this.duration = duration;
        }
    }
}
