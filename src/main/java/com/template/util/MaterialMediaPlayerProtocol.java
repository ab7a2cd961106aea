/*
 * Controls preview playback and reports visibility. The two visibility methods take a
 * caller-supplied Rect and answer with a boolean.
 */
package com.template.util;

import android.graphics.Rect;

/**
 *  media页面的回调接口
 */
public interface MaterialMediaPlayerProtocol {
  /* 通知当前素材页播放 */
  void forceResumePreview();

  void pausePreview();

  boolean isPlaying();

  boolean getVisibleRect(Rect rect);

  boolean isScrollVisibleRect(Rect rect);
}
