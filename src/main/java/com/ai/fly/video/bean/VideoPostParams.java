package com.ai.fly.video.bean;

import com.ai.fly.base.wup.VF.MaterialInfo;
import com.ai.fly.base.wup.VF.MusicInfo;

/**
 * What VideoService.postMoment needs to post a made video: the video, where its cover frame is
 * written and at what size, and the material and music it was made with.
 */
public class VideoPostParams {
    public String materialId;
    public String materialType;
    public int type;
    public String videoPath;
    public String coverPath;
    public String thumbSizeX;
    public String thumbSizeY;
    public MusicInfo music;
    public MaterialInfo materialInfo;
}
