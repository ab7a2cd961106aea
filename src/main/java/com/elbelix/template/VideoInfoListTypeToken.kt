/*
 * Subclassing TypeToken keeps the generic List<VideoInfo> type available at runtime for Gson
 * deserialization.
 */
package com.elbelix.template

import com.google.gson.reflect.TypeToken
import com.ycloud.gpuimagefilter.param.DecodedVideoFilterParameter

class VideoInfoListTypeToken : TypeToken<List<DecodedVideoFilterParameter.VideoInfo>>()
