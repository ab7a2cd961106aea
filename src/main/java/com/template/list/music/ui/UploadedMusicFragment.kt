/*
 * Shows the user's uploaded music from a live query, lets them play, trim or confirm a track, and
 * returns the confirmed track to the host activity as its result. The view is built in
 * onCreateView, and the query is started in onViewCreated; each result it delivers refills the
 * adapter and shows or hides the empty text. Row actions come back through the listener methods.
 * Confirming either finishes at once with the track in a result intent, or first clips it to the
 * host's video length and confirms when clipping reaches full progress. Play state lives in the
 * adapter and is copied to the music store core's cache and local records, also when a
 * PlayStateChangedEvent arrives.
 */
package com.template.list.music.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import framework.core.annotation.MessageHandler
import framework.core.log.api.Logger
import framework.core.module.message.MessageBus
import framework.core.module.service.ServiceLocator
import framework.core.util.ScreenUtils

import com.template.edit.videoeditor.component.BaseFragment
import com.template.list.R
import com.template.list.music.data.IMusicStoreClient
import com.template.list.music.repo.MusicStoreInfoData
import com.template.list.music.service.IMusicStoreCore
import com.template.list.music.service.IUploadedMusicService
import com.template.util.BasicConfig
import com.template.util.log.MLog
import com.template.util.pref.CommonPref

import feature.template.list.music.ui.OnClickMusicActionListener
import feature.template.list.music.ui.OnUploadViewListener
import feature.template.list.music.util.MusicCacheFiles
import feature.template.list.music.core.MusicClipper
import feature.template.list.music.event.MusicActionEvent
import feature.template.list.music.event.MusicInfoRefreshEvent
import feature.template.list.music.event.PlayStateChangedEvent

import java.io.File
import java.io.IOException

import kotlin.jvm.JvmStatic

import io.objectbox.reactive.DataObserver
import io.objectbox.reactive.DataSubscription

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class UploadedMusicFragment : BaseFragment(), OnClickMusicActionListener {
    /**
     * Returns the stored consent flag. When it is false and a context exists, it also shows the
     * consent dialog, so the caller gets false and the upload is started from the agree button
     * instead.
     */
    private fun checkPrivacy(): Boolean {
        val hasPrivacy = CommonPref.instance().getBoolean("upload_privacy", false)
        if (!hasPrivacy && context != null) {
            val cancelDialogView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_upload_privacy_dialog, null)
            val optionDialog: AlertDialog = AlertDialog.Builder(context!!)
                    .setCancelable(true)
                    .setView(cancelDialogView)
                    .create()
            optionDialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            cancelDialogView.findViewById<View>(R.id.cancel_btn).setOnClickListener { optionDialog.dismiss() }
            // Agreeing saves the flag and calls onUploadClick itself, because the right_bar click
            // that opened the dialog already got false and did nothing.
            cancelDialogView.findViewById<View>(R.id.agree_btn).setOnClickListener {// 同意后并保存，不再提示
                CommonPref.instance().putBoolean("upload_privacy", true)
                optionDialog.dismiss()
                listener?.onUploadClick()
            }
            optionDialog.show()
            // The width is set after show(). With a 1080 px wide screen it becomes (1080 *
            // 0.8).toInt() = 864.
            optionDialog.window?.let {
                it.attributes?.let {
                    it.width = (ScreenUtils.getScreenWidth(context!!) * 0.8).toInt()
                }
            }
        }
        return hasPrivacy
    }

    companion object {

        @JvmStatic
        fun newInstance(): UploadedMusicFragment {
            return UploadedMusicFragment()
        }
    }

    private lateinit var recyclerView: RecyclerView
    /**
     * The adapter is built with the fragment as its action listener, so row taps reach
     * onConfirmClick, onTrimClick and onTogglePlay.
     */
    private val adapter = UploadedMusicAdapter().apply { setActionListener(this@UploadedMusicFragment) }

    private lateinit var emptyTv: TextView

    /**
     * Set only when the host context implements OnUploadViewListener and cleared in onDetach;
     * every use goes through ?. so clicks without a host do nothing.
     */
    private var listener: OnUploadViewListener? = null

    /**
     * Holds the live query observer; it is cancelled before a new one is made and when the view is
     * destroyed, so results never reach a destroyed view.
     */
    private var objectBoxSub: DataSubscription? = null

    /**
     * One clipper per fragment; each startCrop replaces its progress listener before starting a
     * new clip.
     */
    private val myMusicCropper: MusicClipper? = MusicClipper()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnUploadViewListener) {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_uploaded_music, container, false)
        // initView must run before loadUploadedData in onViewCreated, because showData uses the
        // lateinit recyclerView and emptyTv set here.
        initView(view)
        // Registered with the view and unregistered in onDestroyView, so the @MessageHandler
        // methods only run while the view exists.
        MessageBus.register(this)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Order matters less than coverage: the query observer, bus registration and adapter
        // resources all end with the view, not with the fragment.
        disposeObjectBox()
        MessageBus.unregister(this)
        adapter.release()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onPause() {
        super.onPause()
        // Playback stops whenever the fragment leaves the foreground.
        adapter.stopPlaying()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadUploadedData()
    }

    private fun disposeObjectBox() {
        if (objectBoxSub != null && !objectBoxSub!!.isCanceled) {
            objectBoxSub!!.cancel()
        }
    }

    private fun hideEmptyData() {
        emptyTv.visibility = View.GONE
    }

    /**
     * load uploaded data
     */
    private fun loadUploadedData() {
        clearUploadedData()
        // If the service is missing, nothing is loaded and the list stays empty. Otherwise, any
        // earlier observer is cancelled first, so only one observer feeds showData.
        ServiceLocator.getService(IUploadedMusicService::class.java)?.let {
            disposeObjectBox()
            val queryAll = it.queryAll
            queryAll.onError { error -> error.printStackTrace() }
            // Every list the observer delivers replaces the adapter's data, so the screen follows
            // changes to the stored uploads.
            objectBoxSub = queryAll.observer(object : DataObserver<List<MusicStoreInfoData>> {
                override fun onData(musicStoreInfoList: List<MusicStoreInfoData>) {
                    showData(musicStoreInfoList)
                    Logger.logFormatted("UploadedMusicFragment", "loadUploadedData size:%d", musicStoreInfoList.size)
                }
            })
        }
    }

    private fun initView(view: View) {
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.setAdapter(adapter)
        recyclerView.setLayoutManager(LinearLayoutManager(recyclerView.context))
        emptyTv = view.findViewById(R.id.empty_tv)
        view.findViewById<View>(R.id.right_bar)?.setOnClickListener {
            if (checkPrivacy()) {
                listener?.onUploadClick()
            }
        }
        view.findViewById<View>(R.id.left_bar)?.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun confirmMusic(musicData: MusicStoreInfoData) {

        if (activity == null) {
            return
        }
        // confirm the music data and return to the caller page
        Logger.debug("UploadedMusicFragment", " confirmMusic==" + musicData + musicData.musiClipPath)
        // The track is checked and cached before the result is built, and the activity is finished
        // last, after setResult.
        ServiceLocator.getService(IMusicStoreCore::class.java)!!.checkBeatConfig(musicData)
        ServiceLocator.getService(IMusicStoreCore::class.java)!!.updateCacheUploadedMusic(musicData)
        val intent = Intent()
        intent.setClassName(activity!!, "com.bi.minivideo.main.camera.record.RecordActivity")
        intent.putExtra("music_info", musicData)
        intent.putExtra("music_start_time", 0)
        val musicDuration = ServiceLocator.getService(IMusicStoreCore::class.java)!!.getDuration(musicData.musicPath)
        // Integer division, so a duration of 15500 is sent as 15.
        intent.putExtra("music_record_duration", musicDuration / 1000)
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
        MLog.info("UploadedMusicFragment", "musicDuration :$musicDuration")
    }

    private fun confirmOrTrimMusic(musicData: MusicStoreInfoData) {
        // The clip length comes only from an UploadMusicActivity host; any other host gives 0,
        // which always leads to a direct confirm.
        val durTime = if (context is UploadMusicActivity) {
            (context as UploadMusicActivity).videoDuring
        } else {
            0
        }
        // A clip starts only when the core asks for real clipping and the length is positive, for
        // example 0 to 8000, from the start of the track.
        if (ServiceLocator.getService(IMusicStoreCore::class.java)!!.isNeedRealClip && durTime > 0) {
            // clip music data and return to the caller page
            startCrop(musicData, musicData.musicPath, 0, durTime)
        } else {
            // confirm the music data and return to the caller page
            confirmMusic(musicData)
        }
    }

    override fun onConfirmClick(music: MusicStoreInfoData) {
        confirmOrTrimMusic(music)
    }

    @SuppressLint("CheckResult")
    override fun onTrimClick(music: MusicStoreInfoData) {
        // Playback is stopped before the trim event is posted, so the track is not left playing
        // under the trim screen.
        if (IMusicStoreClient.PlayState.PLAY === music.playState) {
            // stop the playing before trim clicked
            adapter.stopPlaying()
        }
        // post music action(trim) event
        MessageBus.post(MusicActionEvent(music))
    }

    override fun onTogglePlay(musicId: Long, playState: IMusicStoreClient.PlayState) {
        // toggle music play state
        adapter.getMusicById(musicId)?.let {
            // PLAY becomes STOP, and any other state becomes PLAY.
            val newState = if (playState == IMusicStoreClient.PlayState.PLAY) {
                IMusicStoreClient.PlayState.STOP
            } else {
                IMusicStoreClient.PlayState.PLAY
            }
            it.playState = newState
            // The adapter's playing state is cleared before this id gets its new state, and then
            // the core starts or stops audio for the path.
            adapter.clearPlayingState(musicId)
            adapter.updatePlayState(musicId, newState)
            ServiceLocator.getService(IMusicStoreCore::class.java)!!.playMusic(it.musicPath, newState === IMusicStoreClient.PlayState.PLAY)
            ServiceLocator.getService(IMusicStoreCore::class.java)!!.updateCacheMusicInfoPlayState(it)
            ServiceLocator.getService(IMusicStoreCore::class.java)!!.updateLocalMusicInfoPlayState(it)

            // On success a refresh event is posted; if the adapter has no item with this id, only
            // the log line below is written.
            MessageBus.post(MusicInfoRefreshEvent(false))
        }
                ?: Logger.logFormatted("LocalMusicSelectFragment", "playMusicItem get music null by id:%d", musicId)
    }

    @SuppressLint("CheckResult")
    private fun startCrop(music: MusicStoreInfoData, inputPath: String, startTime: Int,  duration: Int) {
        // Clipping progress is sent through the emitter; a value of at least 1.0 completes the
        // stream, and the completion action confirms the music.
        ObservableOnSubscribe<Float> { observableEmitter ->
            // forward crop progress to the emitter
            myMusicCropper?.setMediaListener { progress ->
                observableEmitter.onNext(progress)
                if (progress >= 1.0f) {
                    observableEmitter.onComplete()
                }
            }
        }.let { Observable.create(it) }               //在主线程运行
                .observeOn(AndroidSchedulers.mainThread())                                  //在当前线程同步订阅
                .subscribeOn(Schedulers.trampoline())
                .subscribe(Consumer<Float> { progress ->
                    Logger.debug("UploadedMusicFragment", "clip progress:$progress")
                }, Consumer<Throwable> { error ->
                    Logger.debug("UploadedMusicFragment", "clip music error:$error")
                }, object : Action {
                    @Throws(Exception::class)
                    override fun run() {
                        Logger.debug("UploadedMusicFragment", "clipmsuicsuccess===" + music.id)
                        //确认音乐信息
                        confirmMusic(music)
                    }
                })
        val outputPath = getCropOutputPath(inputPath, startTime, duration)

        //保存克隆文件路径
        music.musiClipPath = outputPath
        Logger.debug("UploadedMusicFragment", " outputPath==$outputPath${music.musiClipPath}")

        //启动裁剪任务
        myMusicCropper?.cropMusic(inputPath, startTime.toFloat() / 1000, duration, outputPath)
    }

    /**
     * Gives a fixed file name in the music store cache. If the cache path throws IOException, the
     * same name under the app root directory is used instead.
     */
    private fun getCropOutputPath(inputPath: String, startTime: Int, duration: Int): String {
        try {
            return MusicCacheFiles.getCacheFile("musicstore", "template_clip.wav")
        } catch (e: IOException) {
            e.printStackTrace()
            return File(BasicConfig.getInstance().rootDir, "template_clip.wav").absolutePath
        }

    }

    /**
     * Called with every observer result. The adapter is replaced, and the empty text is shown only
     * for an empty list.
     */
    private fun showData(musicStoreInfoList: List<MusicStoreInfoData>) {
        clearMusicList()
        (recyclerView.adapter as UploadedMusicAdapter).setData(musicStoreInfoList)
        if (musicStoreInfoList.isEmpty()) {
            showEmptyData()
        } else {
            hideEmptyData()
        }
    }

    private fun showEmptyData() {
        emptyTv.visibility = View.VISIBLE
    }

    @MessageHandler
    fun refreshMusicInfoState(args: MusicInfoRefreshEvent) {
        Logger.logFormattedInfo("LocalMusicSelectFragment", "refreshMusicInfoState args:%s", args)
    }

    @MessageHandler
    fun resetMusicPlayState(args: PlayStateChangedEvent) {
        args?.let {
            val musicId = args.musicId
            val playState = args.playState
            MLog.info("LocalMusicSelectFragment", "resetMusicState... musicId[$musicId], playState[$playState]")
            adapter.updatePlayState(musicId, playState)

            adapter.getMusicById(musicId)?.let {
                ServiceLocator.getService(IMusicStoreCore::class.java)!!.updateCacheMusicInfoPlayState(it)
                ServiceLocator.getService(IMusicStoreCore::class.java)!!.updateLocalMusicInfoPlayState(it)
            }
        }
    }
}
