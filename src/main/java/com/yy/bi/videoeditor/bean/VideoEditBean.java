package com.yy.bi.videoeditor.bean;

import com.yy.bi.videoeditor.pojo.uiinfo.FaceMeshConfig;
import com.yy.bi.videoeditor.pojo.uiinfo.MultiMappingModel;
import com.yy.bi.videoeditor.pojo.uiinfo.VideoConfig;
import com.yy.bi.videoeditor.pojo.uiinfo.VideoEffectConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * A template's video edit: its source video, background music and their volumes, as the export
 * takes them.
 */
public class VideoEditBean {
    public String srcVideoPath;
    /** In milliseconds. */
    public long videoDuration;
    /** The effect maps onto the first videoDuration of the source, which is clipped to it. */
    public boolean useEffectMapping;
    public String bgMusicPath;
    public float bgMusicVolRate = 1f;
    public float bgVideoVolRate = 1f;
    /** The effect follows the music's spectrum. */
    public boolean needFrequency;

    // what the preview plays: the template's clips, the ids of its effect sounds, the effect's
    // avatar model, the effects by input counts, the faces of its pictures, random filter values,
    // and the clips' composition with transitions
    public final VideoPlayInfo videoPlayInfo = new VideoPlayInfo();
    public List<Integer> magicAudioIds;
    public boolean needModeling;
    public FaceMeshConfig facemeshConfig;
    public List<MultiMappingModel> multiMapping = new ArrayList<>();
    public String faceDetectFile = "";
    public List<String> faceDetectFiles = new ArrayList<>();
    public List<String> randomFilterParams = new ArrayList<>();
    public VideoConfig videoConfig = new VideoConfig();

    public static class VideoPlayInfo {
        public VideoType type = VideoType.VIDEO_LIST;
        public List<VideoEffectConfig> videoList = new ArrayList<>();
    }

    public enum VideoType {
        /** The template's clips, one after another. */
        VIDEO_LIST,
        /** The template's clips merged into one video. */
        MERGED_VIDEO,
        /** The template's clips composed with transitions between them. */
        TRANSITION_VIDEO
    }
}
