package com.template.util.http;

import java.io.UnsupportedEncodingException;

/**
 * String 数据请求
 */
public class StringQueryRequest<T> extends BaseRequest {

  /**
   * 创建 String 请求，返回数据在 {@link #parseDataToResponse(ResponseData)} 中解析。
   *
   * @param cache Cache来缓存用于加载数据
   * @param url 请求地址
   * @param listener 结果回调
   * @param errorListener 错误回调
   */
  public StringQueryRequest(Cache cache, String url,
      ResponseListener listener, ResponseErrorListener errorListener) {
    super(cache, url, listener, errorListener);
  }

  @Override
  public void parseDataToResponse(ResponseData responseData) {
    HttpLog.v(StringQueryRequest.class.getName() + " parse network response");
    String parsed;
    // Decodes the body with the charset named in the response headers.
    try {
      parsed = new String(responseData.data, HttpHeaderParser.parseCharset(responseData
          .headers));
    } catch (UnsupportedEncodingException e) {
      // If that charset is unsupported, this falls back to the platform default charset.
      parsed = new String(responseData.data);
    }
    // The result is stored in mResponse rather than returned.
    mResponse = Response.success(parsed, HttpHeaderParser.parseCacheHeaders(responseData,
        mCacheController, this));
  }

}
