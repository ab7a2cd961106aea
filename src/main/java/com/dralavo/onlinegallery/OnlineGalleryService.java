package com.dralavo.onlinegallery;

import androidx.annotation.Keep;

import org.jetbrains.annotations.Nullable;

/**
 * The interface Online gallery service.
 */
@Keep
public interface OnlineGalleryService {

    /**
     * 返回在线图库 Fragment 的类
     */
    @Nullable
    Class<?> getOnLineGalleryFragmentCls();
}
