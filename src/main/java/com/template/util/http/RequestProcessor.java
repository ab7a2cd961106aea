/*
 * Request queue contract covering lifecycle control and adding, finishing and cancelling requests.
 * It also supplies the shared resources requests use, such as the Handler, a ByteArrayPool and
 * interceptors. CacheCleanRequest and CacheShrinkRequest post their success callbacks through
 * getHandler().
 */
package com.template.util.http;

import android.os.Handler;

import com.yy.mobile.http.ByteArrayPool;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 处理请求队列接口
 */
public interface RequestProcessor {
  void setHandler(Handler handler);
  void start();
  void stop();
  void pause();
  void resume();

  /**
   * Returns a Request, so callers can keep a reference to what was queued.
   */
  Request add(Request request);

  void cancelAll();

  void cancelAll(Object tag);

  /**
   * Cancels through a RequestFilter, a predicate over requests, rather than a tag.
   */
  void cancelAll(RequestFilter filter);

  /**
   * 获取管理的request handler
   */
  Handler getHandler();

  String dump();

  void finish(Request request);

  ByteArrayPool getByteArrayPool();

  void addRequestIntercepter(RequestIntercepter intercepter);

  /**
   * Exposes the pause state as an AtomicBoolean rather than a plain boolean.
   */
  AtomicBoolean getPause();

  void setDebug(boolean debug);

  boolean isDebug();

  /**
   * One-method predicate over requests, used by cancelAll(RequestFilter).
   */
  public interface RequestFilter {
    boolean apply(Request<?> request);
  }
}
