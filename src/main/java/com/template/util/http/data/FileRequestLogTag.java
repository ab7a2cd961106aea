package com.template.util.http.data;

/**
 * 网络请求的tag<br>
 * 该TAG只是为了区分网络请求，不要随意变更tag的名字， 方便网络请求的查找。
 */
public class FileRequestLogTag {
    // 网络请求，包括所有的http，需要参数列表和返回的
    public static final String TAG = "FileRequest";

}
