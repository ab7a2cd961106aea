/*
 * Plain serializable record of one clip: file path, size, begin and end times and an audio flag.
 */
package com.ixlevia.editapi.bean;

import java.io.Serializable;

public class VideoUIInfoConfig implements Serializable {
    public String filePath;
    public int width;
    public int height;
    public long beginTime;
    public long endTime;
    public boolean audioEnable;
}
