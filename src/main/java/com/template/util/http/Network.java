package com.template.util.http;

/**
 * performRequest signals failure by throwing RequestError.
 */
public interface Network {

  /**
   * 执行请求并返回返回数据
   *
   * @param request 请求
   * @return 响应请求数据包
   */
  public ResponseData performRequest(Request<?> request) throws RequestError;

  public void abort();
}
