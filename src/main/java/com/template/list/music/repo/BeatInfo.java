/*
 * Immutable pair of an int time and a float quality. Both are fixed by the constructor and exposed
 * as public final fields.
 */
package com.template.list.music.repo;

import com.template.util.DontProguardClass;

/**
 * 节奏点信息
 */
@DontProguardClass
public class BeatInfo {
  public final int time;
  public final float quality;
  public BeatInfo(int time, float quality) {
    this.time = time;
    this.quality = quality;
  }
}
