package com.ai.fly.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A REST answer that carries data.
 */
public class RestResponse<T> extends BasicRestResponse {

    @SerializedName("data")
    public T data;
}
