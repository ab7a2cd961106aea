package com.youth.banner.adapter;

import android.view.ViewGroup;

/**
 * Banner item binder
 */
public interface BannerItemBinder<T, VH> {

  /**
   * 创建ViewHolder
   *
   * @param parent   parent
   * @param viewType viewType
   * @return 创建的ViewHolder
   */
  VH createHolder(ViewGroup parent, int viewType);

  /**
   * 将数据绑定到视图
   *
   * @param holder    ViewHolder
   * @param data      banner子项数据
   * @param position  真实position（无限轮播支持）
   * @param realCount 真实数据数量
   */
  void bindViewHolder(VH holder, T data, int position, int realCount);
}
