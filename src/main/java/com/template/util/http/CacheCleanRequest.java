/*
 * Low-priority request whose work runs inside isCanceled(). It clears the cache, posts a success
 * callback carrying a new Object to the processor's handler, and returns true.
 */
package com.template.util.http;

public class CacheCleanRequest extends BaseRequest<Object>{

  public CacheCleanRequest(Cache cache, ResponseListener<Object> listener,
      ResponseErrorListener errorListener) {
    super(cache, null, listener, errorListener);
  }

  @Override
  public void parseDataToResponse(ResponseData data) {
  }

  @Override
  public Priority getPriority() {
    return Priority.LOW;
  }

  @Override
  public boolean isCanceled() {
    // Clearing is a side effect of this query, so each call to isCanceled() clears again and posts
    // another callback.
    mCache.clear();
    // The listener runs later on the handler's looper thread, not inside this call.
    mRequestProcessor.getHandler().post(new Runnable() {
      @Override
      public void run() {
        if (getSuccessListener() != null) {
          getSuccessListener().onResponse(new Object());
        }
      }
    });
    return true;
  }
}
