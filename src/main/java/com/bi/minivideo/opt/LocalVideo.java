package com.bi.minivideo.opt;

import java.util.ArrayList;
import java.util.List;

/**
 * A recorded video and its draft: the source file, its edit settings, its export target, where it
 * goes (upload way, stage, status) and the statistics that its publish reports.
 */
public class LocalVideo {
    public long id;
    public int uploadWay;
    public boolean needSaveLocal;
    public int stage;
    public int status;
    public String locationLatitude = "";
    public String locationLongitude = "";
    public final EditPrivate edit = new EditPrivate();
    public final Expose expose = new Expose();
    public String localMusicId = "";
    public final List<String> musicMagic = new ArrayList<>();
    public int truncateFlag;

    public LocalVideo(long id, String source) {
        this.id = id;
        this.expose.source = source;
    }

    public void setStatisticInfo(String localMusicId, List<String> musicMagic, int truncateFlag) {
        this.localMusicId = localMusicId;
        this.musicMagic.clear();
        this.musicMagic.addAll(musicMagic);
        this.truncateFlag = truncateFlag;
    }

    /**
     * The export of the video: the file it is made from and its target.
     */
    public static class Expose {
        public String source = "";
        private final ExposePrivate target = new ExposePrivate();

        public ExposePrivate getTarget() {
            return target;
        }
    }
}
