/*
 * DataRepository fills either data or error and tags each result with its source.
 */
package com.dralavo.arch.repository;

/**
 * 获取数据的结果
 */
public class FetchResult2<T> {

    public final DataFrom from;
    public final T data;        // 数据
    public final Throwable error;   // 异常

    public FetchResult2(DataFrom from, T data, Throwable error) {
        this.from = from;
        this.data = data;
        this.error = error;
    }
}
