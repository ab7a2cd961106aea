// Stand-in for the ycloud video engine ('s preview aspect ratio choice): the engine is not rebuilt.
package com.ycloud.api.config;

public enum AspectRatioType {
    ASPECT_RATIO_OTHER
}
