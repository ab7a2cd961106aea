package com.template.util.image;

import kotlin.Metadata;

/**
 * Glide框架RequestBuilder
 */
@Metadata(
        mv = {1, 1, 16},
        d1 = {"\0\f\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\0\bf\u0018\0*\u0004\b\0\u0010\u00012\u00020\u0002\u00a8\u0006\u0003"},
        d2 = {"Lcom/template/util/image/IRequestBuilderWrapper;", "T", "", "util_release"}
)
public interface IRequestBuilderWrapper<T> {
}
