/*
 * Typed response callback with separate paths for success with data and for a RequestError. It
 * also has a failure path with no details and a result failure given a code and message.
 */
package com.template.util.http;

public interface IResponseCallback<T> {
    public void onSuccess(T data);

    public void onRequestFailure(RequestError requestError);

    public void onFailure();

    public void onResultFailure(int code, String msg);
}
