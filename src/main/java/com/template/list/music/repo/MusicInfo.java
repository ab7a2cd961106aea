/*
 * Mutable public-field record for one music entry: remote URLs with their md5 values, local paths,
 * display data and per-list state such as selected and position. Flags like isUserMusic,
 * isCollected and isLocalMusic are raw ints. Only isLocalMusic has a boolean helper. toString
 * builds a one-line dump for logging.
 */
package com.template.list.music.repo;

import com.template.util.DontProguardClass;

@DontProguardClass
public class MusicInfo {
    // 音乐ID
    public int id;
    // 音乐名称
    public String name;
    // 音乐演唱者
    public String singer;
    // 音乐url
    public String musicUrl;
    // 音乐大小
    public int musicSize;
    // 音乐md5校验值
    public String musicMd5;
    // 音乐封面信息
    public String imgUrl;
    // 音乐时长
    public long musicDuration;
    // 音乐beat配置url
    public String beatConfigUrl;
    // beat配置文件md5
    public String beatConfigMd5;
    // 音乐歌词
    public String lyricUrl;
    // 是否是用户music
    public int isUserMusic;
    // UserMusic时代表作者uid
    public long authorUid;
    // 是否被收藏
    public int isCollected;
    /**
     * The isLocalMusic() method treats only 1 as local, so the default 0 or any other value means
     * not local.
     */
    public int isLocalMusic;

    public int state;
    // 是否被选中，多选列表时能够有用
    public boolean selected;
    // 歌曲开始时间
    public int musicStartTime;
    // 音乐本地存储路径
    public String musicPath;
    // 音乐beat配置本地存储路径
    public String beatConfigPath;
    // 当前音乐的位置
    public int position;

    /**
     * A field and a method may share this name because Java keeps them in separate namespaces; the
     * call with parentheses reads the method.
     */
    public boolean isLocalMusic() {
        return isLocalMusic == 1;
    }

    @Override
    public String toString() {
        // Lists every field except position, and null strings print as "null".
        return "MusicInfo { id = " + id + " name = " + name
                + " singer = " + singer + " musicUrl = " + musicUrl + " musicSize = " + musicSize
                + " musicMd5 = " + musicMd5 + " imgUrl = " + imgUrl + " musicDuration = " + musicDuration
                + " beatConfigUrl = " + beatConfigUrl + " beatConfigMd5 = " + beatConfigMd5
                + " lyricUrl = " + lyricUrl + " isUserMusic = " +  isUserMusic
                + " authorUid = " + authorUid + " isCollected = " + isCollected
                + " isLocalMusic = " + isLocalMusic + " state = " + state + " selected = " + selected
                + " musicStartTime = " + musicStartTime + " musicPath = " + musicPath
                + " beatConfigPath = " + beatConfigPath + " }";
    }
}
