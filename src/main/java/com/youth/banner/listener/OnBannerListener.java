package com.youth.banner.listener;

/**
 * Click positions are data indexes, not padded adapter positions.
 */
public interface OnBannerListener<T> {

  /**
   * Banner被点击后的回调
   *
   * @param data     Banner点击的数据
   * @param position banner点击的位置（有限轮播）
   */
  void onBannerClicked(T data, int position);

  /**
   * Banner被选中后的回调
   *
   * @param position 被选中的位置
   */
  void onBannerSelected(int position);
}
