/*
 * Empty implementation of every IResponseCallback method, so a subclass overrides only the paths
 * it needs. Its body matches JsonArrayResponseCallback.
 */
package com.template.util.http;

public class ResponseCallback<T> implements IResponseCallback<T> {

    @Override
    public void onSuccess(T data) {

    }

    @Override
    public void onRequestFailure(RequestError requestError) {

    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onResultFailure(int code, String msg) {

    }
}
