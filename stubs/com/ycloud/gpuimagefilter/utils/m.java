// Stand-in for the ycloud video engine (its filter id values): the engine is not rebuilt.
package com.ycloud.gpuimagefilter.utils;

public class m {
    /** The id of no filter. */
    public static final int a = -1;
}
