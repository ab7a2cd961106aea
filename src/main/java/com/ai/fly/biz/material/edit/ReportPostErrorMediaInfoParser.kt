/*
 * Ignores its string argument and parses the videoPath fixed at construction, throwing when
 * MediaInfoParser returns null.
 */
package com.ai.fly.biz.material.edit

import com.ai.fly.utils.MediaInfoParser
import com.ai.fly.utils.VideoMediaInfo

internal class ReportPostErrorMediaInfoParser(private val videoPath: String) : (String) -> VideoMediaInfo {
    override fun invoke(p1: String): VideoMediaInfo {
        return MediaInfoParser.parse(videoPath) ?: throw Exception("videoMediaInfo is null")
    }
}
