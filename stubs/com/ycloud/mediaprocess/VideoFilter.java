// Stand-in for the ycloud video engine's preview audio mix, the named form of v: the engine is not
// rebuilt, so it keeps the music and volumes and plays nothing.
package com.ycloud.mediaprocess;

import android.content.Context;

public class VideoFilter extends v {
    private String musicPath;
    private float videoVolume = 1f;
    private float musicVolume = 1f;
    private long musicStart;

    public VideoFilter(Context context) {
        super(context);
    }

    public void setBackgroundMusic(String path, float videoVolume, float musicVolume, long start) {
        musicPath = path;
        this.videoVolume = videoVolume;
        this.musicVolume = musicVolume;
        musicStart = start;
        k(path);
    }

    public void setBackgroundMusicVolume(float volume) {
        musicVolume = volume;
        m(volume);
    }

    public void setVideoVolume(float volume) {
        videoVolume = volume;
        n(volume);
    }
}
