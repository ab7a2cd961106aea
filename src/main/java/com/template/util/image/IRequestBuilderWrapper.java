package com.template.util.image;


/**
 * Glide框架RequestBuilder
 */
public interface IRequestBuilderWrapper<T> {
}
