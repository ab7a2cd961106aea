/*
 * Callbacks for page scroll progress, page selection and scroll-state changes, which Indicator
 * extends.
 */
package com.youth.banner.listener;

import androidx.annotation.Px;

public interface OnPageChangeListener {

  void onPageScrolled(int position, float positionOffset, @Px int positionOffsetPixels);

  void onPageSelected(int position);

  void onPageScrollStateChanged(int state);
}
