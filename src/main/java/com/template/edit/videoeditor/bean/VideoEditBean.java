/*
 * Serializable state for one editing session: background music and volume levels, the source
 * video, playback input as a clip list or a merged video, face-model settings, effect mapping and
 * filter parameters. The nested types are plain serializable holders. VideoPlayInfo.clear()
 * returns the playback part to an empty clip list.
 */
package com.template.edit.videoeditor.bean;

import com.ixlevia.editapi.bean.VideoTransitionBean;

import app.core.biz.edit.video.VideoItem;
import com.yy.bi.videoeditor.pojo.uiinfo.MergedVideo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoEditBean implements Serializable {
    // Background music
    public String mBgMusicPath;
    /**
     * Volume multipliers; 1.0f leaves the music or the original video sound at its own level.
     */
    public float mBgMusicVolRate = 1.0f;
    public float mBgVideoVolRate = 1.0f;
    public int mBgMusicStartTime = 0;
    public String mSrcVideoPath;
    /**
     * Stays -1 until a duration is assigned.
     */
    public long mVideoDuration = -1;
    public ArrayList<Integer> mMagicAudioIds;
    /**
     * Final, so the playback info is reset with clear() rather than replaced.
     */
    public final VideoPlayInfo mVideoPlayInfo = new VideoPlayInfo();
    public boolean needModeling = false;
    public AvatarInfo facemeshConfig = null;

    public boolean useEffectMapping = false;
    public List<MultiMappingModel> multiMapping = new ArrayList<>();
    public String faceDetectFile = "";
    public List<String> faceDetectFiles = new ArrayList<>();
    @Deprecated
    public String randomFilterParam = "";
    public List<String> randomFilterParams = new ArrayList<>();
    public VideoTransitionBean videoConfig = new VideoTransitionBean();
    public boolean needFrequency = false;


    public static class AvatarInfo implements Serializable{
        public String avatarImagePath = "";
        public String avatarOutputFile = "";
        public String avatarModelPath = "";
    }

    public static class MultiMappingModel implements Serializable{
        public int imageCount;
        public int videoCount;
        public String effectPath;

        @Override
        public String toString() {
            return "MultiMappingModel{" +
                    "imageCount=" + imageCount +
                    ", videoCount=" + videoCount +
                    ", effectPath='" + effectPath + '\'' +
                    '}';
        }
    }

    public static class VideoPlayInfo implements Serializable {
        /**
         * Starts in list mode; clear() also restores this type along with emptying the list and
         * dropping mergedVideo.
         */
        public VideoType type = VideoType.VIDEO_LIST;
        public List<VideoItem> videoList = new ArrayList<>();
        public MergedVideo mergedVideo = null;

        public void clear() {
            videoList.clear();
            mergedVideo = null;
            type = VideoType.VIDEO_LIST;
        }
    }

    /**
     * MERGED_VIDEO and TRANSITION_VIDEO both carry number 1, so number() cannot tell them apart;
     * compare the constants themselves when the difference matters.
     */
    public enum VideoType {
        VIDEO_LIST(0),
        MERGED_VIDEO(1),
        TRANSITION_VIDEO(1),
        NO_FOUND(99);

        private int number;

        VideoType(int number) {
            this.number = number;
        }

        public int number() {
            return number;
        }
    }

    @Override
    public String toString() {
        // facemeshConfig is left out, and VideoPlayInfo has no toString override, so
        // mVideoPlayInfo prints as the default class-name-and-hash form.
        return "VideoEditBean{" +
                "mBgMusicPath='" + mBgMusicPath + '\'' +
                ", mBgMusicVolRate=" + mBgMusicVolRate +
                ", mBgVideoVolRate=" + mBgVideoVolRate +
                ", mBgMusicStartTime=" + mBgMusicStartTime +
                ", mSrcVideoPath='" + mSrcVideoPath + '\'' +
                ", mVideoDuration=" + mVideoDuration +
                ", mMagicAudioIds=" + mMagicAudioIds +
                ", mVideoPlayInfo=" + mVideoPlayInfo +
                ", needModeling=" + needModeling +
                ", useEffectMapping=" + useEffectMapping +
                ", multiMapping=" + multiMapping +
                ", faceDetectFile='" + faceDetectFile + '\'' +
                ", faceDetectFiles=" + faceDetectFiles +
                ", randomFilterParam='" + randomFilterParam + '\'' +
                ", randomFilterParams=" + randomFilterParams +
                ", videoConfig=" + videoConfig +
                ", needFrequency=" + needFrequency +
                '}';
    }
}
