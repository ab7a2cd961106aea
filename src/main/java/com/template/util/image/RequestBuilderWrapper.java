package com.template.util.image;

import com.bumptech.glide.RequestBuilder;

/**
 * A Glide request builder with the image source (from) that RequestManagerWrapper gave its load.
 */
public final class RequestBuilderWrapper<T> implements IRequestBuilderWrapper<T> {
    public final RequestBuilder<T> glideRequestBuilder;
    public final int from;

    public RequestBuilderWrapper(RequestBuilder<T> glideRequestBuilder) {
        this(glideRequestBuilder, -1);
    }

    public RequestBuilderWrapper(RequestBuilder<T> glideRequestBuilder, int from) {
        this.glideRequestBuilder = glideRequestBuilder;
        this.from = from;
    }
}
