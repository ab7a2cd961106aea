package com.youth.banner.indicator;

import android.view.View;

import androidx.annotation.NonNull;

import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.listener.OnPageChangeListener;

/**
 * banner 指示器接口，如需自定义扩展实现此接口.
 */
public interface Indicator extends OnPageChangeListener {

  /**
   * 获取指示器View
   */
  @NonNull
  View getIndicatorView();

  /**
   * 获取指示器配置信息
   */
  IndicatorConfig getIndicatorConfig();

  /**
   * ViewPager2页面改变回调
   */
  void onPageChanged(int count, int currentPosition);
}
