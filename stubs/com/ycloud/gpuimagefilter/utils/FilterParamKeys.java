// Stand-in for the ycloud video engine (its effect parameter keys): the engine is not rebuilt.
package com.ycloud.gpuimagefilter.utils;

public class FilterParamKeys {
    public static final String KEY_START_TIME = "key_start_time";
    public static final String KEY_INPUT_DATA = "key_input_data";
    public static final String KEY_FACE_DETECT_RESULT = "key_face_detect_result";
}
