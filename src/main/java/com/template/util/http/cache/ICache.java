package com.template.util.http.cache;

/**
 * 缓存接口
 * 
 * @param <T>
 *            列表数据类型
 */
public interface ICache<T> {
}
