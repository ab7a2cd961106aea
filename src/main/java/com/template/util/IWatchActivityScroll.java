/*
 * Single-method callback that receives an int scroll value through onScroll.
 */
package com.template.util;

public interface IWatchActivityScroll {
  void onScroll(int scroll);
}
