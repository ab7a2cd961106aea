/*
 * Generic serializable response envelope: the public code and msg fields back the IResponse
 * getters, and data holds the typed payload.
 */
package com.template.common.network.http.respon;

import base.net.http.response.IResponse;

import java.io.Serializable;

public class HttpResponse<T> implements Serializable, IResponse {

    public int code;
    public String msg;
    public T data;

    @Override
    public int getCode() {

        return code;

    }

    @Override
    public String getMsg() {

        return msg;

    }

}
