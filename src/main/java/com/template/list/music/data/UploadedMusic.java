/*
 * ObjectBox entity for an uploaded track. It stores the name, the download and local audio
 * locations, the cover url and the duration, and takes its id from UploadedMusicEntity.
 */
package com.template.list.music.data;

import com.template.list.music.repo.MusicStoreInfoData;

import music.service.UploadedMusicEntity;

import io.objectbox.annotation.Entity;

@Entity
public class UploadedMusic extends UploadedMusicEntity {

    public String name;

    /**
     * 音频下载地址
     */
    public String resourceUrl;

    /**
     * 本地音频路径
     */
    public String musicFilePath;

    /**
     * 上传封面上传后url
     */
    public String coverPath;

    /**
     * 音频时长
     */
    public long duration;

    /**
     * Maps the track to a MusicStoreInfoData and marks it with isLocalMusic set to 2.
     */
    public MusicStoreInfoData toStoreInfoData(){
        MusicStoreInfoData data = new MusicStoreInfoData();
        data.id = this.id;
        data.name = this.name;
        data.musicPath = this.musicFilePath;
        data.musicUrl = this.resourceUrl;
        data.imgUrl = this.coverPath;
        // The cast keeps only the low 32 bits, so a duration above Integer.MAX_VALUE wraps around.
        data.musicDuration = (int)this.duration;
        data.isLocalMusic = 2;
        return data;
    }
}
