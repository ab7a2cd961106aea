/*
 * Integer codes for where a fetched result came from: empty, network, cache, or a failed network
 * or cache load.
 */
package com.template.util.http.cache;

public final class FetchedDataResultKt {

  /**
   * 数据来源空
   */
  public static final int SOURCE_EMPTY = 0;

  /**
   * 数据来源网络
   */
  public static final int SOURCE_NET = 1;

  /**
   * 数据来源本地缓存
   */
  public static final int SOURCE_CACHE = 2;

  /**
   * 直接从网络获取数据时，访问网络发生异常，返回数据为空
   */
  public static final int SOURCE_NET_ERROR = 3;

  /**
   * 从本地缓存中获取数据，获取数据过程中发生问题
   */
  public static final int SOURCE_CACHE_ERROR = 4;
}
