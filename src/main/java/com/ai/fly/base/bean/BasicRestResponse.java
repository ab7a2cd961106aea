package com.ai.fly.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of the REST answers: a negative code is an error.
 */
public class BasicRestResponse {

    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;
}
