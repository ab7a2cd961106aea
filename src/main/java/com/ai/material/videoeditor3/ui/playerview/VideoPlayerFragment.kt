/*
 * Plays an editable timeline in a looping preview and passes track, effect, watermark, duration
 * and export requests through to that timeline. Call order matters: onViewCreated finds the player
 * view, and initTimeline must then attach a timeline before onResume runs. Playback requests are
 * coordinated by three flags. isPlayerPrepared follows the surface callbacks, needPlayWhenPrepared
 * holds a startPlay that arrived before a surface existed, and needPlayWhenResume records across
 * onPause whether playback should continue. Timeline controllers are shared through TimelineCache,
 * keyed by resource folder, and the player's play state is mirrored into isPlayingLiveData and the
 * play button's visibility.
 */
package com.ai.material.videoeditor3.ui.playerview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.ai.material.videoeditor3.R
import com.ai.material.videoeditor3.ExportCallback
import com.ai.material.videoeditor3.timeline.EditTimeline
import com.ai.material.videoeditor3.timeline.TimelineCache
import com.ai.material.videoeditor3.ui.VEBaseFragment
import com.ai.material.videoeditor3.ui.callback.SurfaceCallback
import com.ai.material.videoeditor3.ui.collector.ModificationCollector
import com.ai.material.videoeditor3.ui.collector.ModificationItem
import com.yy.bi.videoeditor.interfaces.VeServices
import com.yy.bi.videoeditor.pojo.timeline.SkyTimelineJSON
import com.yy.bi.videoeditor.pojo.timeline.TimelineConfig
import com.yy.bi.videoeditor.pojo.uiinfo.UIInfoConf
import com.yy.skymedia.SkyAudioTrack
import com.yy.skymedia.SkyEditPlayerView
import com.yy.skymedia.SkyEffect
import com.yy.skymedia.SkyEffectDescriptor
import com.yy.skymedia.SkyEncodingParams
import com.yy.skymedia.SkyTrack
import com.yy.skymedia.SkyVideoTrack

import tv.athena.klog.api.KLog

import java.io.File

/**
 * The fragment implements the PlayerViewContracts interfaces, so hosts can drive playback,
 * timeline edits and export through those contracts instead of through the concrete class.
 */
open class VideoPlayerFragment : VEBaseFragment(), PlayerViewContracts.PlayerItem,
    PlayerViewContracts.ExportScope,
    PlayerViewContracts.PlayerEvents {

    /**
     * The view model is used only for exporting and cancelling exports; playback never goes
     * through it.
     */
    private val viewModel by viewModels<VideoPlayerViewModel>()

    /**
     * Only the surface callbacks in initTimeline write this flag, and startPlay and pause read it.
     */
    private var isPlayerPrepared: Boolean = false
    /**
     * onPause sets this to whether playback was running when the fragment paused, and onResume
     * reads it to decide whether to call resume.
     */
    private var needPlayWhenResume = false

    // 记录是否需要播放（可能存在播放时机）
    private var needPlayWhenPrepared: Boolean = false
    /**
     * postValue delivers on the main thread, and several posts made before delivery collapse into
     * the last one.
     */
    private val playingState = MutableLiveData<Boolean>()
    val isPlayingLiveData: LiveData<Boolean>
        get() = playingState

    /**
     * Assigned in onViewCreated; any method that touches the player before then throws.
     */
    private lateinit var player: SkyEditPlayerView
    /**
     * Assigned in initTimeline, either from TimelineCache or newly built; onResume, onDestroy and
     * the timeline helpers throw if initTimeline has not run.
     */
    private lateinit var timelineController: EditTimeline

    val timeline get() = timelineController

    /**
     * Read when the view is created, by the play-state listener and in onPause, so changing it via
     * setEnablePlayButton affects all later visibility updates.
     */
    private var enablePlayButton: Boolean = true
    private var enableTouchToPause: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.video_editor_3_video_player_fragment, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The not-null assertion makes a layout without this id fail here instead of at the first
        // player call.
        player = requireView().findViewById(R.id.skyEditPlayerView)!!
        // A tap on the video surface can only pause playback; resuming is done through the play
        // button.
        player.setOnClickListener {
            if (isPlaying() && enableTouchToPause) {
                pause()
            }
        }

        // The visibility set here uses enablePlayButton's current value, so a setEnablePlayButton
        // call made before the view existed still takes effect.
        requireView().findViewById<AppCompatImageView>(R.id.playButton)?.apply {
            isVisible = enablePlayButton
        }

        // The button toggles playback with resume, not startPlay, so a paused video continues from
        // its current position instead of restarting.
        requireView().findViewById<ImageView>(R.id.playButton)?.setOnClickListener {
            if (isPlaying()) {
                pause()
            } else {
                resume()
            }
        }
    }

    /**
     * 初始化Timeline
     */
    open fun initTimeline(
        timeline: SkyTimelineJSON?,
        timelineConfig: TimelineConfig?,
        resourceFolder: String
    ) {

        // On a cache hit the timeline and timelineConfig arguments are ignored, and the already
        // initialised controller for this folder is reused as it is.
        if (TimelineCache.contains(resourceFolder)) {
            timelineController = TimelineCache.get(resourceFolder)!!
        } else {
            // New controllers get resourceFolder as their source and a fixed subfolder of the app
            // cache directory as their working folder.
            val cacheFolder =
                appContext.cacheDir.absolutePath + File.separator + "sky_material_cache"
            timelineController = EditTimeline(resourceFolder, cacheFolder)
            timelineController.init(timeline, timelineConfig)
            // The controller is cached under resourceFolder, and onDestroy releases it through the
            // controller's own cacheKey.
            TimelineCache.put(resourceFolder, timelineController)
        }

        player.attachTimeline(timelineController.skyTimeline())
        // setNumberOfLoops can later replace this default loop count.
        player.numberOfLoops = -1
        // Only Pause and Playback update the button and the LiveData; every other play state
        // leaves both unchanged.
        player.onPlayStateListener = SkyEditPlayerView.OnPlayStateListener { _, playState ->

            when (playState) {
                SkyEditPlayerView.PlayState.Pause -> {
                    if (enablePlayButton) {
                        view?.findViewById<AppCompatImageView>(R.id.playButton)?.isVisible =
                            true
                    }
                    playingState.postValue(false)
                }
                SkyEditPlayerView.PlayState.Playback -> {
                    if (enablePlayButton) {
                        view?.findViewById<AppCompatImageView>(R.id.playButton)?.isVisible =
                            false
                    }
                    playingState.postValue(true)
                }
                else -> {
                }
            }
        }
        player.onCompletionListener = SkyEditPlayerView.OnCompletionListener {
            KLog.a("VideoPlayerFragment", "onCompletionListener() called")
        }
        player.onProgressListener = SkyEditPlayerView.OnProgressListener { _, _ ->
        }
        player.onSurfaceHolderCallback = object : SurfaceCallback() {
            // When a surface becomes prepared, this runs a startPlay that was deferred because no
            // surface was ready at the time it was requested.
            override fun onSurfaceChanged(isPrepared: Boolean) {
                KLog.i(
                    "VideoPlayerFragment",
                    "onSurfaceChanged, isPrepared=$isPrepared, needPlay=$needPlayWhenPrepared"
                )
                isPlayerPrepared = isPrepared
                if (isPrepared && needPlayWhenPrepared) {
                    startPlay()
                }
            }

            // Losing the surface drops the prepared flag and, if playback was running or due on
            // resume, queues a start, so when a new surface is prepared playback restarts from 0
            // through startPlay rather than continuing from where it stopped.
            override fun surfaceDestroyed(holder: SurfaceHolder) {
                super.surfaceDestroyed(holder)
                isPlayerPrepared = false
                needPlayWhenPrepared = needPlayWhenPrepared || isPlaying() || needPlayWhenResume
            }

        }
    }

    /**
     * onPause detaches the timeline, so it is reattached here before playback may resume.
     */
    override fun onResume() {
        super.onResume()
        player.attachTimeline(timelineController.skyTimeline())
        if (needPlayWhenResume) {
            resume()
        }
    }

    /**
     * If playback was running, it is paused and remembered for onResume; otherwise any earlier
     * request to resume is cleared. The timeline is then detached in both cases.
     */
    override fun onPause() {
        super.onPause()
        if (isPlaying()) {
            pause()
            if (enablePlayButton) {
                requireView().findViewById<View>(R.id.playButton)?.isVisible = true
            }
            needPlayWhenResume = true
        } else {
            needPlayWhenResume = false
        }
        player.detachTimeline()
    }

    /**
     * An export still running is cancelled first, and then this fragment's cache entry is
     * released.
     */
    override fun onDestroy() {
        super.onDestroy()
        KLog.i("VideoPlayerFragment", "onDestroy() is called.")
        cancelExport()
        pause()
        TimelineCache.release(timelineController.cacheKey())
    }

    /**
     * Player time is in seconds, so 1500 ms becomes a seek to 1.5. The call is ignored while the
     * fragment is not visible.
     */
    fun seekTo(timeInMs: Long) {
        if (!isVisible) {
            KLog.i("VideoPlayerFragment", "seekTo() is called, but fragment is not visible")
            return
        }
        player.seek(timeInMs / 1000.0)
    }

    /**
     * The prepared check comes first, so a request made before a surface exists is queued. A
     * request made while the fragment is hidden is dropped, not queued.
     */
    fun startPlay() {
        if (!isPlayerPrepared) {
            KLog.i("VideoPlayerFragment", "play() is called, but the player not ready.")
            needPlayWhenPrepared = true
            return
        }
        if (!isVisible) {
            KLog.i("VideoPlayerFragment", "play() is called, but fragment is not visible")
            return
        }
        // startPlay always restarts from the beginning of the timeline.
        player.seek(0.0)
        player.play()
        KLog.i("VideoPlayerFragment", "play() is called normally.")
        needPlayWhenPrepared = false
    }

    /**
     * Even when the player is not prepared, this clears any queued start, so a pause cancels an
     * earlier startPlay that is still waiting for a surface.
     */
    fun pause() {
        if (!isVisible) {
            KLog.i("VideoPlayerFragment", "pause() is called, but fragment is not visible")
            return
        }
        if (isPlayerPrepared) {
            // 当视频准备好时，pause()很可能真执行暂停操作
            KLog.i("VideoPlayerFragment", "pause() is called, but the player not ready.")
            player.pause()
        }
        KLog.i("VideoPlayerFragment", "pause() is called normally.")
        needPlayWhenPrepared = false
    }

    /**
     * Unlike startPlay, this does not check isPlayerPrepared and does not seek, so playback
     * continues from the current position.
     */
    fun resume() {
        if (!isVisible) {
            KLog.i("VideoPlayerFragment", "resume() is called, but fragment is not visible")
            return
        }
        player.play()
    }


    fun isPlaying(): Boolean {
        return player.isPlaying
    }

    // Timeline
    open fun getTracks(): Array<SkyTrack>? {
        // This and the track helpers below operate directly on the controller's underlying
        // timeline object.
        return timelineController.skyTimeline().tracks
    }

    open fun findTrackByName(name: String): SkyTrack? {
        return timelineController.skyTimeline().findTrackByName(name)
    }

    open fun numberOfTracks(): Int {
        return timelineController.skyTimeline().numberOfTracks()
    }

    open fun appendVideoTrack(): SkyVideoTrack? {
        return timelineController.skyTimeline().appendVideoTrack()
    }

    open fun appendAudioTrack(): SkyAudioTrack? {
        return timelineController.skyTimeline().appendAudioTrack()
    }

    open fun removeTrack(track: SkyTrack) {
        timelineController.skyTimeline().removeTrack(track)
    }

    // 重新加载Track
    open fun reloadSkyResByNames(modificationItem: ModificationItem) {
        // A null names list ends the method at once. Any exception from resolving or updating is
        // logged and swallowed, so a failed reload leaves the timeline unchanged and the caller is
        // not told.
        KLog.i("VideoPlayerFragment", "reloadClipByNames() ${modificationItem.names()}")
        try {
            val names = modificationItem.names() ?: return

            val path = modificationItem.path()
            val end = modificationItem.end()
            val start = modificationItem.start()
            // The clip type is resolved from the item's type together with its alignment and size.
            val type =
                EditTimeline.resolveType(modificationItem.type(), modificationItem.alignment(), modificationItem.size())
            val clipOption = modificationItem.clipOption()
            val clipExtra = modificationItem.clipExtra()
            // Clips and tracks are both updated with the same arguments, so each matching clip and
            // each matching track takes the new path and time range.
            timelineController.updateClips(names, path, end, start, type, clipOption, clipExtra)
            timelineController.updateTracks(names, path, end, start, type, clipOption, clipExtra)
        } catch (e: Exception) {
            KLog.d("VideoPlayerFragment", "reloadByNames() failed. skyName = ${modificationItem.names()}", e)
        }
    }

    fun reloadSkyAudioClipByVideoPath(optPath: String, modificationItem: ModificationItem) {
        // The first timeline name that contains optPath as a substring wins. For example, optPath
        // "a.mp4" matches "clip_a.mp4". If no name matches, the method returns without changing
        // anything.
        var findStr : String? = null
        for (name in timelineController.names()) {
            if (name.contains(optPath)) {
                findStr = name
                break
            }
        }
        val skyName = findStr
        if (skyName.isNullOrBlank()) {
            return
        }

        KLog.i("VideoPlayerFragment", "reloadSkyResByOptPath() ${modificationItem.names()}")
        try {
            timelineController.updateClipByPath(
                listOf(skyName),
                modificationItem.path()
            )
        } catch (e: Exception) {
            KLog.d("VideoPlayerFragment", "reloadSkyResByOptPath() failed. skyName = $skyName", e)
        }
    }

    /**
     * Names without a matching effect are skipped. A UI configuration is looked up only when the
     * collection is given and the effect's params contain an "effectPath" entry, and that entry is
     * used as the key.
     */
    open fun reloadFilterByNames(
        modificationItem: ModificationItem,
        modificationCollector: ModificationCollector,
        packageUIInfoCollections: Map<String, UIInfoConf>?
    ) {
        KLog.i("VideoPlayerFragment", "reloadFilterByNames() ${modificationItem.names()}")
        modificationItem.names()?.forEach {
            val effect = findFilterByName(it)
            if (effect != null) {
                val effectPath = packageUIInfoCollections?.let { effect.params?.get("effectPath") as String? }
                val uiConf = if (effectPath != null) {
                    packageUIInfoCollections?.get(effectPath)
                } else {
                    null
                }
                timelineController.applyFilter(effect, modificationCollector, uiConf)
            }
        }
    }

    // Effect
    open fun findFilterByName(name: String?): SkyEffect? {
        if (name == null) {
            return null
        }
        // A name that is missing, or an object whose objectType is not 3 or that is not a
        // SkyEffect, yields null.
        return (timelineController.skyTimeline().findObjectByName(name)
            ?.takeIf { it.objectType == 3 } as? SkyEffect)
    }

    open fun addFilter(descriptor: SkyEffectDescriptor?): SkyEffect? {
        // A null descriptor returns null without touching the timeline.
        return descriptor?.let { timelineController.skyTimeline().addEffect(descriptor) }
    }

    open fun removeFilter(filter: SkyEffect?) {
        // Removal goes through the controller, while addFilter adds to the timeline directly.
        timelineController.removeEffect(filter)
    }

    // WaterMark
    open fun setWatermarkBtnVisible(visible: Boolean, onClickListener: View.OnClickListener?) {
        // Nothing happens when the view is gone or the watermark service supplies no view.
        val view = getView() ?: return
        val watermarkLayout = view.findViewById<ViewGroup>(R.id.watermarkLayout)!!
        val watermark = VeServices.getInstance().getWatermark().getWatermarkView(watermarkLayout) ?: return

        // The view is added only when it has no parent, so calling this repeatedly does not try to
        // attach it a second time.
        if (watermark.parent == null) {
            watermarkLayout.addView(watermark)
        }
        if (visible) {
            watermarkLayout.isVisible = true
            watermarkLayout.setOnClickListener(onClickListener)
        } else {
            watermarkLayout.isVisible = false
            watermarkLayout.setOnClickListener(null)
        }
    }

    /**
     * The flag is stored for later state changes and also applied at once when the view exists.
     */
    open fun setEnablePlayButton(enable: Boolean) {
        this.enablePlayButton = enable
        view?.findViewById<View>(R.id.playButton)?.isVisible = enable
    }

    open fun setEnableTouchToPause(enable: Boolean) {
        this.enableTouchToPause = enable
    }

    // Export
    open fun exportVideo(
        destFile: File,
        encodingParams: SkyEncodingParams,
        forceRemux: Boolean,
        exportCallback: ExportCallback?
    ) {
        // Export renders the current timeline, including every edit applied through this fragment.
        viewModel.exportVideo(
            timelineController.skyTimeline(),
            destFile,
            encodingParams,
            forceRemux,
            exportCallback
        )
    }

    open fun cancelExport() {
        viewModel.cancelExport()
    }

    // Player
    fun setNumberOfLoops(loop: Int) {
        // This replaces the loop count set in initTimeline.
        this.player.numberOfLoops = loop
    }

    fun getCurrentPositionMs(): Long {
        // Seconds are converted to milliseconds and truncated, so 2.3456 s becomes 2345 ms.
        return (player.getCurrentTime() * 1000).toLong()
    }

    open fun getTimeLineDurationMs(): Long {
        return (timelineController.skyTimeline().duration * 1000).toLong()
    }

    open fun getVideoDurationMs(): Long {
        return (timelineController.skyTimeline().videoDuration * 1000).toLong()
    }

    open fun getAudioDurationMs(): Long {
        return (timelineController.skyTimeline().audioDuration * 1000).toLong()
    }

    /**
     * This reads the time from the timeline object, while getCurrentPositionMs asks the player.
     */
    open fun getCurrentTimeMs(): Long {
        return (timelineController.skyTimeline().currentTime * 1000).toLong()
    }
}
