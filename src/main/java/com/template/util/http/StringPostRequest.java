package com.template.util.http;

import java.nio.charset.UnsupportedCharsetException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * String 数据请求
 */
public class StringPostRequest<T> extends AbstractUploadRequest {

  public static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";
  public static final String DEFAULT_CHARSET = "utf-8";

  /**
   * Request body text. It defaults to empty, so an unset body still builds an entity.
   */
  public String mJsonString = "";
  public String mContentType = DEFAULT_CONTENT_TYPE;
  public String mCharset = DEFAULT_CHARSET;

  /**
   * Creates a new POST request with the given URL, parameters and listeners.
   *  @param url URL to fetch the string at.
   * @param param Request parameters
   * @param responseListener Listener to receive the String response
   * @param errorListener    Error listener
   */
  public StringPostRequest(String url, RequestParam param, ResponseListener responseListener,
      ResponseErrorListener errorListener) {
    this(url, param, responseListener, errorListener, null);
  }

  public StringPostRequest(String url, RequestParam param, ResponseListener
      responseListener,
      ResponseErrorListener errorListener, ProgressListener progressListener) {
    super(url, param, responseListener, errorListener, progressListener);
  }

  public void setString(String jsonString) {
    mJsonString = jsonString;
  }

  public void setContentType(String contentType) {
    mContentType = contentType;
  }

  public void setCharset(String charset) {
    mCharset = charset;
  }

  @Override
  public HttpEntity getPostEntity() {
    StringEntity stringEntity = null;
    try {
      // The entity is built from mJsonString encoded with mCharset, which is also sent as the
      // charset parameter of the Content-Type below.
      stringEntity = new StringEntity(mJsonString, mCharset);
      stringEntity.setContentType(mContentType + ";charset=" + mCharset);
    } catch (UnsupportedCharsetException e) {
      HttpLog.e(e, "StringPostRequest create StringEntity error.");
    }
    // Returns null if the entity could not be built. The error is logged and not rethrown.
    return stringEntity;
  }

  @Override
  public RequestBody getRequestBody() {
    // A non-empty Content-Type header overrides mContentType, and the field keeps that value for
    // later calls.
    if (getHeaders().get("Content-Type") != null
        && !getHeaders().get("Content-Type").toString().isEmpty()) {
      mContentType = getHeaders().get("Content-Type").toString();
    }
    // With the defaults, the media type string is "application/octet-stream;charset=utf-8".
    return RequestBody.create(MediaType.parse(mContentType + ";charset=" + mCharset), mJsonString);
  }
}
