package com.template.util.http;

import java.util.Collections;
import java.util.Map;

/**
 * Data and headers of a response.
 */
public class ResponseData {
  /** The HTTP status code. */
  public final int statusCode;

  /** Raw data from this response. */
  public byte[] data;

  /** Response headers. */
  public final Map<String, String> headers;

  /**
   * True when the server reported the content unchanged. The shorter constructors always set this
   * to false.
   */
  public final boolean notModified;

  /**
   * Creates a new response.
   * @param statusCode the HTTP status code
   * @param data Response body
   * @param headers Headers returned with this response
   * @param notModified True if the response was not modified
   */
  public ResponseData(int statusCode, byte[] data, Map<String, String> headers,
      boolean notModified) {
    this.statusCode = statusCode;
    this.data = data;
    this.headers = headers;
    this.notModified = notModified;
  }

  /**
   * Assumes status 200 and no headers. The map is immutable, so adding headers to it throws.
   */
  public ResponseData(byte[] data) {
    this(200, data, Collections.<String, String>emptyMap(), false);
  }

  public ResponseData(byte[] data, Map<String, String> headers) {
    this(200, data, headers, false);
  }

  @Override
  public String toString() {
    // Prints only the body length, or null if there is no body, never the bytes.
    return "ResponseData{" +
            "statusCode=" + statusCode +
            ", headers=" + headers +
            ", notModified=" + notModified +
            ", dataSize=" + (data == null ? "null" : data.length) +
            '}';
  }
}
