package com.template.util.http;

/**
 * 请求拦截器
 */
public interface RequestIntercepter {
  /**
   * 拦截request，用户可以判断request是否要被拦截，如果不拦截则直接放行；
   * 拦截之后的处理，需要用户自己处理。
   *
   * @param request  需要拦截的request
   * @return true表示已拦截下来，需要用户自己处理，false表示不需要拦截
   */
  boolean onIntercept(Request request);
}
