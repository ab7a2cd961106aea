// Stand-in for the ycloud video engine (its filter config keys): the engine is not rebuilt.
package com.ycloud.gpuimagefilter.utils;

public class p {
    /** The key of an effect event's JSON in a filter config. */
    public static final String w = "event";
}
