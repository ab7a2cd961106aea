/*
 * Holds one video entry's like and follow flags, its jump command string and references to its
 * basic info and author. It also exposes the basic info's tag fields, with defaults when that info
 * is absent. equals and hashCode cover the same five fields and leave out localRecTime.
 */
package com.template.list.player;

import android.text.TextUtils;

import com.template.util.share.UserDto;
import com.template.util.share.VideoBasicInfoDto;

import java.io.Serializable;
import java.util.Objects;

public class VideoDto implements Serializable {
    public boolean isLike;
    public boolean isFollow;
    public String skipCommand;
    /**
     * Left out of equals and hashCode, so two entries that differ only in this time compare equal.
     */
    public long localRecTime = 0L;
    public VideoBasicInfoDto videoBasicInfoDto;
    public UserDto userDto;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VideoDto videoDto = (VideoDto) o;
        // The two flags are compared first, and the info, user and command are compared only when
        // both flags match.
        return isLike != videoDto.isLike || isFollow != videoDto.isFollow ? false :
                Objects.equals(videoBasicInfoDto,videoDto.videoBasicInfoDto) &&
                        Objects.equals(userDto,videoDto.userDto) &&
                        Objects.equals(skipCommand,videoDto.skipCommand);
    }

    /**
     * Reads the query part after the first '?' of skipCommand; for "x?a=1&b=2" and key "b" it
     * returns "2".
     */
    public String getCommandValue(String key){
        if(!TextUtils.isEmpty(skipCommand)){
            int index = skipCommand.indexOf("?");
            if(index != -1){
                String[] params = skipCommand.substring(index+1).split("&");
                if(params.length > 0){
                    for (String v : params){
                        // A pair must split into exactly two parts: "a=" gives one part because
                        // split drops trailing empty strings, and "a=1=2" gives three, so both are
                        // skipped.
                        String[] kv = v.split("=");
                        if(kv.length == 2 && kv[0].equals(key)){
                            return kv[1];
                        }
                    }
                }
            }
        }
        // Returned for an empty command, a command with no '?', or a key with no match.
        return "";
    }

    public long getHashTag(){
        return videoBasicInfoDto != null ? videoBasicInfoDto.hashTag : 0;
    }

    public String getMusicTagId(){
        return  videoBasicInfoDto != null ? videoBasicInfoDto.musicTagId : "";
    }

    /**
     * Both setters do nothing when no basic info is attached.
     */
    public void setHashTag(long hashTag){
        if(videoBasicInfoDto !=null){
            videoBasicInfoDto.hashTag = hashTag;
        }
    }

    public void setMusicTagId(String musicTagId){
        if(videoBasicInfoDto !=null){
            videoBasicInfoDto.musicTagId = musicTagId;
        }
    }

    public long getResId() {
        return videoBasicInfoDto !=null ? videoBasicInfoDto.resid :0L;
    }

    @Override
    public int hashCode() {
        return Objects.hash(videoBasicInfoDto,userDto,isLike,isFollow,skipCommand);
    }
    @Override
    public String toString() {
        return "VideoDto{" +
                "isLike=" + isLike +
                ", isFollow=" + isFollow +
                ", videoBasicInfoDto=" + videoBasicInfoDto +
                '}';
    }
}
