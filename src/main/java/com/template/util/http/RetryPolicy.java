package com.template.util.http;

/**
 * Retry policy for a request.
 */
public interface RetryPolicy {

  /**
   * 获取当前请求的timeout
   */
  public int getCurrentTimeout();

  /**
   * Returns the current retry count (used for logging).
   */
  public int getCurrentRetryCount();

  /**
   * Prepares for the next retry by applying a backoff to the timeout.
   *
   * @param request the request that failed
   * @param error the error when it failed
   * @throws RequestError if there are no retries left
   */
  public void retry(Request request, RequestError error) throws RequestError;
}
