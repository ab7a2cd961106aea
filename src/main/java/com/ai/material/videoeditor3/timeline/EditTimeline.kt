package com.ai.material.videoeditor3.timeline

import com.ai.material.videoeditor3.ui.collector.ModificationCollector
import com.yy.bi.videoeditor.pojo.timeline.SkyTimelineJSON
import com.yy.bi.videoeditor.pojo.timeline.TimelineConfig
import com.yy.bi.videoeditor.pojo.uiinfo.UIInfoConf
import com.yy.skymedia.SkyEffect
import com.yy.skymedia.SkyResource
import com.yy.skymedia.SkyTimeRange
import com.yy.skymedia.SkyTimeline
import tv.athena.klog.api.KLog

/**
 * The engine's timeline of one template, loaded from its timeline JSON with paths relative to
 * [resourceFolder]; swaps the resources of its named clips and tracks when an input changes them.
 */
class EditTimeline(private val resourceFolder: String, private val cacheFolder: String) {

    companion object {
        private const val TAG = "EditTimeline"

        const val TYPE_UNKNOWN = 0
        const val TYPE_IMAGE = 1
        const val TYPE_VIDEO = 2

        /** The clip type of an input's type; an input's alignment and size don't change it. */
        @JvmStatic
        fun resolveType(type: String?, alignment: Int, size: Int): Int {
            return when (type) {
                "image", "multi_image", "segmentimage", "headsegmentimage", "catdogsegment" -> TYPE_IMAGE
                "video", "multi_video", "resource" -> TYPE_VIDEO
                else -> TYPE_UNKNOWN
            }
        }
    }

    private var timeline: SkyTimeline? = null

    /** Makes the engine's timeline and loads the template's timeline JSON into it. */
    fun init(json: SkyTimelineJSON?, config: TimelineConfig?) {
        val skyTimeline = SkyTimeline(cacheFolder)
        if (json != null && !skyTimeline.loadFromJson(json.json, resourceFolder)) {
            KLog.warn(TAG, "init() failed to load the timeline json of $resourceFolder")
        }
        timeline = skyTimeline
    }

    /** The timeline; call init first. */
    fun getSkyTimeline(): SkyTimeline = timeline!!

    fun skyTimeline(): SkyTimeline = getSkyTimeline()

    /** Timelines are cached by their template's folder. */
    fun cacheKey(): String = resourceFolder

    /** The names of every clip on every track. */
    fun names(): List<String> {
        return skyTimeline().tracks.flatMap { track -> track.clips.map { it.name } }
    }

    /** Points each named clip at the file, trimmed to start..end seconds when end is after start. */
    fun updateClips(
        names: List<String>, path: String, end: Double, start: Double, type: Int,
        clipOption: Map<String, Any>?, clipExtra: String?
    ) {
        names.mapNotNull { skyTimeline().findClipByName(it) }.forEach { clip ->
            val resource = makeResource(path, type)
            if (end > start) {
                clip.updateResource(resource, SkyTimeRange(start, end - start))
            } else {
                clip.updateResource(resource)
            }
        }
    }

    /** Points every clip of each named track at the file, trimmed as in [updateClips]. */
    fun updateTracks(
        names: List<String>, path: String, end: Double, start: Double, type: Int,
        clipOption: Map<String, Any>?, clipExtra: String?
    ) {
        names.mapNotNull { skyTimeline().findTrackByName(it) }.forEach { track ->
            track.clips.forEach { clip ->
                val resource = makeResource(path, type)
                if (end > start) {
                    clip.updateResource(resource, SkyTimeRange(start, end - start))
                } else {
                    clip.updateResource(resource)
                }
            }
        }
    }

    /** Points each named clip at the whole file. */
    fun updateClipByPath(names: List<String>, path: String) {
        names.mapNotNull { skyTimeline().findClipByName(it) }.forEach { it.updateResource(SkyResource(path)) }
    }

    /**
     * Reloads a filter whose inputs changed: the modified files replace the template's resources in
     * its parameters, so the effect reads the new ones.
     */
    fun applyFilter(effect: SkyEffect, collector: ModificationCollector, uiConf: UIInfoConf?) {
        val params = effect.params
        for (item in collector.getItems()) {
            for ((key, value) in params) {
                if (value is String && value.isNotEmpty() && item.getResPath().endsWith(value)) {
                    params[key] = item.filePath
                }
            }
        }
        effect.updateParams(params)
        effect.reload()
    }

    fun removeEffect(effect: SkyEffect?) {
        effect?.removeFromOwner()
    }

    private fun makeResource(path: String, type: Int): SkyResource {
        return SkyResource(path).apply { mIsStatic = type == TYPE_IMAGE }
    }
}
