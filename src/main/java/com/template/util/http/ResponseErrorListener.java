package com.template.util.http;

/**
 * Callback interface for delivering errors to a protocol request.
 */
public interface ResponseErrorListener {

  /**
   * Callback method that an error has been occurred with the provided error code and optional user-readable message.
   */
  public void onErrorResponse(RequestError error);
}
