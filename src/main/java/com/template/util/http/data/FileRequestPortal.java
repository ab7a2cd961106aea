package com.template.util.http.data;

import android.content.Context;

/**
 * 网络请求的入口，请保持该类的单例
 *
 */
public interface FileRequestPortal {
    /**
     * 初始化文件请求
     *
     * @param ctx
     */
    public void init(Context ctx);

    /**
     * 提交请求
     */
    public FileRequest submitFileRequest(FileRequest request);

    /**
     * 获取公共网络请求处理器
     */
    public FileProcessor getCommonProcessor();

}
