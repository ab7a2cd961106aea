/*
 * Contract exposing a response's numeric code and message text.
 */
package app.base.result;

/**
 * 返回数据的 code和msg
 */
public interface ResponseInfo {
    int getCode();
    String getMsg();
}
