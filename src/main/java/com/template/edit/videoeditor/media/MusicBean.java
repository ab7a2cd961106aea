/*
 * Carries a picked song: name, source path, and image and lyric locations, plus an optional
 * clipped file and its start time. Only the six-argument constructor sets the clip fields;
 * otherwise clipPath stays null and clipStartTime stays 0.
 */
package com.template.edit.videoeditor.media;

import java.io.Serializable;

public class MusicBean implements Serializable {
    public MusicBean(String name, String path, String imgUrl, String lyricUrl) {
        this.name = name;
        this.path = path;
        this.imgUrl = imgUrl;
        this.lyricUrl = lyricUrl;
    }

    public MusicBean(String name, String path, String imgUrl, String lyricUrl, String clipPath,
        int clipStartTime) {
        this.name = name;
        this.path = path;
        this.imgUrl = imgUrl;
        this.lyricUrl = lyricUrl;
        this.clipPath = clipPath;
        this.clipStartTime = clipStartTime;
    }

    public String name;//歌名
    public String path;//歌曲原始路径
    public String imgUrl;//歌曲图像
    public String lyricUrl;//歌词文件地址
    public String clipPath;//歌曲裁剪过的文件路径
    public int clipStartTime;//歌曲裁剪过的文件开始时间
    public long musicId;
    /** 1 for music picked from the device. */
    public int isLocalMusic;

    @Override
    public String toString() {
        // Leaves out lyricUrl, musicId and isLocalMusic, so those values do not show in this
        // output.
        return "MusicBean{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", clipPath='" + clipPath + '\'' +
                ", clipStartTime=" + clipStartTime +
                '}';
    }
}
