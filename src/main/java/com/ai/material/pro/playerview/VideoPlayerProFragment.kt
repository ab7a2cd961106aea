/*
 * Adds an undo/redo history, held in a RebackList, to the base video player fragment. initTimeline
 * attaches the list to the loaded timeline, and push records the timeline's state as JSON.
 * resetToPrevious and resetToNext step through that history with playback paused, and giveupWork
 * calls restore with index 0.
 */
package com.ai.material.pro.playerview

import com.ai.material.videoeditor3.timeline.RebackList
import com.ai.material.videoeditor3.ui.playerview.VideoPlayerFragment
import com.yy.bi.videoeditor.pojo.timeline.SkyTimelineJSON
import com.yy.bi.videoeditor.pojo.timeline.TimelineConfig

class VideoPlayerProFragment : VideoPlayerFragment() {

    val rebackList = RebackList()


    fun giveupWork() {
        rebackList.restore(0)
    }

    override fun initTimeline(timeline: SkyTimelineJSON?, config: TimelineConfig?, inputResPath: String) {
        super.initTimeline(timeline, config, inputResPath)
        rebackList.attach(this.timeline)
    }

    /**
     * Saves the current timeline through saveToJson and pushes the string, so it needs
     * initTimeline to have run first.
     */
    fun push() {
        var res = timeline.timeline
        val json = res.saveToJson()
        rebackList.push(json)
    }

    fun resetToNext() {
        pause()
        rebackList.redo()
        resume()
    }

    fun resetToPrevious() {
        pause()
        rebackList.undo()
        resume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
