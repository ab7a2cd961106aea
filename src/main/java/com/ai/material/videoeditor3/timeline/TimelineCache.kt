package com.ai.material.videoeditor3.timeline

/**
 * The timelines of the templates open now, by their folder: the edit page and the player share
 * one, and it is released when its last user lets go.
 */
object TimelineCache {

    private val timelines = HashMap<String, EditTimeline>()
    private val uses = HashMap<String, Int>()

    @Synchronized
    fun contains(key: String): Boolean = timelines.containsKey(key)

    /** The cached timeline, counting one more user of it. */
    @Synchronized
    fun get(key: String): EditTimeline? {
        val timeline = timelines[key] ?: return null
        uses[key] = (uses[key] ?: 0) + 1
        return timeline
    }

    @Synchronized
    fun put(key: String, timeline: EditTimeline) {
        timelines[key] = timeline
        uses[key] = 1
    }

    /** One user lets go of the timeline; the last one destroys it. */
    @Synchronized
    fun release(key: String) {
        val left = (uses[key] ?: return) - 1
        if (left > 0) {
            uses[key] = left
            return
        }
        uses.remove(key)
        timelines.remove(key)?.getSkyTimeline()?.destory()
    }

    /** A page's hold on its template's timeline ends with the page. */
    fun popTimelineUse(key: String) = release(key)
}
