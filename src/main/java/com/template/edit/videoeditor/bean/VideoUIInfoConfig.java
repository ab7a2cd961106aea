/*
 * Serializable set of public fields for a video file path, begin and end times, an audio flag and
 * a size. It has no logic.
 */
package com.template.edit.videoeditor.bean;

import java.io.Serializable;

public class VideoUIInfoConfig implements Serializable {
  public String filePath;
  public long beginTime;
  public long endTime;
  public boolean audioEnable;
  public int width;
  public int height;
}
