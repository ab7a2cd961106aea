/*
 * Runs a camera capture screen for one or more recording steps. It builds a NewVideoRecord on the
 * surface view, applies an effect filter for the current step and reacts to LiveData from an
 * activity-scoped EffectRecordModel for progress, record state, shadow images and camera info. A
 * press on the record button goes through a permission check and an optional countdown into
 * startRecording, and the model reaching FINISH leads to stopRecording. Recorder callbacks (h,
 * onProgress, T) push snapshots and progress back into the model, and notifyRecordFinished reports
 * the result through RecordCallback. All UI updates from other threads go through uiHandler, keyed
 * by message codes 0 to 4.
 */
package com.yy.bi.videoeditor.record

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.ycloud.api.config.AspectRatioType
import com.ycloud.api.config.ResolutionType
import com.ycloud.api.videorecord.CameraDataUtils
import com.ycloud.api.videorecord.NewVideoRecord
import com.ycloud.gpuimagefilter.utils.m
import com.ycloud.gpuimagefilter.utils.p
import com.ycloud.mediarecord.VideoRecordException
import com.yy.bi.videoeditor.R
import com.yy.bi.videoeditor.bean.EffectConfigBean
import com.yy.bi.videoeditor.bean.VideoEditBean
import com.yy.bi.videoeditor.bean.VideoEditOptions
import com.yy.bi.videoeditor.interfaces.VeServices
import com.yy.bi.videoeditor.elbedex.ElbeDexEvent
import com.yy.bi.videoeditor.pojo.uiinfo.UIInfoConf
import com.yy.bi.videoeditor.record.ui.EffectRecordButton
import com.yy.bi.videoeditor.record.ui.RecordSnapshotAdapter
import com.yy.bi.videoeditor.record.ui.RecordTips
import com.yy.bi.videoeditor.record.ui.ScaleVideoSurfaceView
import com.yy.bi.videoeditor.util.PermissionDeniedDialog
import com.yy.bi.videoeditor.util.VePermissionUtils
import com.yy.bi.videoeditor.util.VideoConfigUtils
import com.yy.bi.videoeditor.utils.ClickUtils
import com.yy.bi.videoeditor.utils.FileUtils2
import com.yy.bi.videoeditor.widget.CameraFocusAnimatorView
import com.yy.bi.videoeditor.widget.VeCommonLoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import tv.athena.util.RuntimeInfo
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt

/**
 * Implements the recorder and camera listener interfaces registered in initRecord through T, H, S,
 * Q, N and K and cleared again in onDestroy. It is also the click listener for every button wired
 * in initListener.
 */
class EffectRecordFragment : Fragment(), com.ycloud.api.videorecord.a_2, com.ycloud.api.videorecord.j,
    com.ycloud.api.videorecord.f, com.ycloud.api.videorecord.k,
    com.ycloud.facedetection.b, com.ycloud.toolbox.camera.core.k, View.OnClickListener {
    private lateinit var videoRecord: NewVideoRecord
    private lateinit var loadingDialog: VeCommonLoadingDialog
    /**
     * Set on the first onDestroy so the teardown there runs at most once.
     */
    private var destroyed: Boolean = false
    /**
     * Stays false until the first onResume. That resume only sets the flag, because initRecord has
     * already started the recorder; later resumes call videoRecord.y(), and the camera-info
     * observer reapplies the effect only once this is true.
     */
    private var resumedOnce: Boolean = false
    /**
     * Last facing reported by onCameraOpenSuccess. While it is still FacingUnknown, the
     * camera-info observer never calls b0 to change sides.
     */
    private var cameraFacing: CameraDataUtils.CameraFacing = CameraDataUtils.CameraFacing.FacingUnknown
    /**
     * Shared by the photo-mode ticker in h and the fake-progress ticker in startFakeProgress, so
     * disposing it stops whichever one is running.
     */
    private var progressDisposable: Disposable? = null
    private var tipsDisposable: Disposable? = null
    /**
     * True from the start of the countdown until the take completes or the countdown is stopped.
     * While it is set, new presses on the record button are ignored, and onStop only delivers a
     * finished take when it is set.
     */
    private var cancelPending: AtomicBoolean = AtomicBoolean()
    /**
     * Highest progress seen by handler code 3, in the same units as arg1 divided by 1000, so it
     * never moves backwards within a take.
     */
    private var progress = 0f

    /** 当前页面对应的分辨率信息 */
    private var outputWidth = 544
    private var outputHeight = 960

    /** 对应的滤镜 */
    private var filterId = m.a

    /** 当前已设置的特效路径 */
    private var appliedEffectPath: String? = null

    /**
     * Starts at 8 and is set by applyEffect to 22 or 20 depending on the video type in
     * uiinfo.conf. startRecording checks for 22 to take the filter-driven start path.
     */
    private var recordType = 8

    /**
     * Set when the recorder's onStart callback fires and cleared by the open-camera timeout.
     */
    private var cameraReady = false
    /**
     * When true at the moment the recorder starts, a click on the record button is posted so the
     * take begins as soon as the camera is ready.
     */
    private var pendingStart = false

    /**
     * Obtained from the activity's ViewModelProvider, so it outlives this view and is the same
     * instance for anything else in that activity that asks for it.
     */
    private lateinit var model: EffectRecordModel

    private lateinit var snapshotAdapter: RecordSnapshotAdapter

    /**
     * Runs on the main looper so background callbacks can touch views and the model. A code 3
     * message carries progress times 1000 in arg1, and a code 4 message carries an ElbeDexEvent
     * state in arg1.
     */
    private val uiHandler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        when (msg.what) {
            // 0: 打开相机超时  1/2: 显示/隐藏人脸检测提示  3: 更新进度  4: 发送特效事件
            0 -> {
                // Code 0 is queued 30 seconds ahead by startVideoRecording and removed in onStart
                // or onPause; reaching it closes the activity.
                loadingDialog.hide()
                cameraReady = false
                VeServices.getInstance().getToast().showToast(R.string.video_editor_can_not_open_camera)
                activity?.finish()
            }
            1 -> {
                view?.findViewById<View>(R.id.effect_record_face_detect)?.visibility = View.VISIBLE
            }
            2 -> {
                view?.findViewById<View>(R.id.effect_record_face_detect)?.visibility = View.INVISIBLE
            }
            3 -> {
                // Keeps the larger value, so a late real value cannot pull the bar back. For
                // example, after 1200 (1.2) a later 1100 (1.1) leaves progress at 1.2.
                val newProgress = msg.arg1 / 1000f
                progress = if (progress < newProgress) newProgress else progress
                model.updateProgress(progress)
                tv.athena.klog.api.KLog.verbose("EffectRecordFragment", "current progress = $progress")
            }
            4 -> {
                // Wraps the event as JSON under key p.w, nests that map under key 8, and hands it
                // with filterId to C on the object from s().
                val filterConfig = HashMap<String, Any>()
                val ofEvent = ElbeDexEvent(msg.arg1)
                filterConfig[p.w] = ofEvent.json()
                val map = hashMapOf<Int, Any>(8 to filterConfig)
                videoRecord.s()?.C(filterId, map)
            }
            else -> {
            }
        }
        // Returning true marks every message as handled.
        true
    })

    private var callback: RecordCallback? = null

    fun setRecordCallback(callback: RecordCallback?) {
        this.callback = callback
    }

    fun setCurrentPath(currentPath: String) {
    }

    /** Where the recorder was opened from. */
    private var sourceFrom = ""

    fun setSourceFrom(sourceFrom: String) {
        this.sourceFrom = sourceFrom
    }

    /** 记录当前录制的片段数量 */
    private var snapshotCount = 0

    /**
     * Time of the last accepted T event, used for a 200 ms throttle.
     */
    private var lastEventTime: Long = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.video_editor_effect_record_fragment, container, false)
    }

    /**
     * initData runs first because initRecord reads the model it assigns. The observers registered
     * there use videoRecord and snapshotAdapter, but they only fire once the view lifecycle
     * starts, after initRecord has assigned both.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initRecord()
        initListener()
    }

    /**
     * Registers the observers on the shared model and builds the snapshot strip. Every observer is
     * bound to viewLifecycleOwner, so they stop with the view.
     */
    private fun initData() {
        model = ViewModelProvider(requireActivity()).get(EffectRecordModel::class.java)
        // Takes the entry for the current step (0 if missing). Video mode divides it by
        // recordDuration and photo mode by 1000; for example, an entry of 7500 with recordDuration
        // 15000 sets the button to 0.5.
        model.getProgressList().observe(viewLifecycleOwner, Observer { progressList ->
            var progress = 0F
            progressList?.let {
                progress = it.getOrNull(model.getCurrentIndex()) ?: 0f
            }
            tv.athena.klog.api.KLog.verbose("EffectRecordFragment", "progress = $progress")
            val video = model.isTakeVideo()
            if (video) {
                view?.findViewById<EffectRecordButton>(R.id.effect_record_button)?.setProgress(progress /
                        (model.getCurrentCameraInfo()?.recordDuration ?: 1000f))
            } else {
                view?.findViewById<EffectRecordButton>(R.id.effect_record_button)?.setProgress(progress / 1000F)
            }
        })
        // In NONE the switch-camera button is shown if allowed, and delete is shown only after the
        // first step; every other state hides delete.
        model.getRecordState().observe(viewLifecycleOwner, Observer {
            val deleteButton = view?.findViewById<ImageView>(R.id.effect_record_delete_button)
            if (it == RecordState.NONE) {
                if (model.getCurrentCameraInfo()?.switchCamera == true) {
                    view?.findViewById<ImageView>(R.id.effect_record_switch_camera)?.visibility = View.VISIBLE
                }
                if (model.getCurrentIndex() == 0) {
                    deleteButton?.visibility = View.INVISIBLE
                } else {
                    deleteButton?.visibility = View.VISIBLE
                }
            } else {
                deleteButton?.visibility = View.INVISIBLE
            }
            // While recording, the shadow is hidden, open_camera video steps get a cancel text,
            // and video mode also hides switch, back and the step strip. Leaving RECORDING
            // restores them.
            val recording = it == RecordState.RECORDING
            view?.findViewById<EffectRecordButton>(R.id.effect_record_button)!!.setRecording(recording)
            if (recording) {
                videoRecord.E(0)
                view?.findViewById<ImageView>(R.id.effect_record_shadow_img)!!.visibility = View.INVISIBLE
                if (model.getInputBean()?.type == "open_camera") {
                    if (model.isTakeVideo()) {
                        view?.findViewById<TextView>(R.id.effect_record_cancel_text)!!.visibility = View.VISIBLE
                    }
                }
                if (model.isTakeVideo()) {
                    view?.findViewById<ImageView>(R.id.effect_record_switch_camera)?.visibility = View.INVISIBLE
                    view?.findViewById<ImageView>(R.id.effect_record_back_button)?.visibility =
                            View.INVISIBLE
                    view?.findViewById<RecyclerView>(R.id.effect_record_recyclerview)?.visibility =
                            View.INVISIBLE
                }
            } else {
                view?.findViewById<ImageView>(R.id.effect_record_shadow_img)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.effect_record_cancel_text)?.visibility = View.INVISIBLE
                if (model.getInputBean()?.type == "open_camera") {
                    view?.findViewById<ImageView>(R.id.effect_record_back_button)?.visibility = View.VISIBLE
                }
                // The step strip only makes sense with more than one camera info entry.
                if ((model.getInputBean()?.multiCameraInfo?.size ?: 0) > 1) {
                    view?.findViewById<RecyclerView>(R.id.effect_record_recyclerview)?.visibility = View.VISIBLE
                }
            }
            view?.findViewById<EffectRecordButton>(R.id.effect_record_button)
                ?.setRecordFinish(it == RecordState.FINISH)
            // In this class stopRecording is reached only from here, so ending a take means moving
            // the model's state to FINISH.
            if (it == RecordState.FINISH) {
                // 结束录制
                stopRecording()
            }
        })

        // Shows the first shadow image as an overlay when the current step enables it, then
        // rebuilds the strip with one slot per camera info. For example, three infos and one
        // snapshot give [snapshot0, "", ""].
        model.getShadowList().observe(viewLifecycleOwner, Observer { list ->
            if (model.getCurrentCameraInfo()?.enableShadow == true) {
                Glide.with(this)
                    .load(list?.firstOrNull())
                    .fitCenter()
                    .into(view?.findViewById<ImageView>(R.id.effect_record_shadow_img)!!)
            }
            val list = ArrayList<String>()
            model.getInputBean()?.multiCameraInfo?.forEachIndexed { index, _ ->
                list.add(model.getSnapshotList().value?.getOrNull(index) ?: "")
            }
            snapshotAdapter.setNewData(list)
            view?.findViewById<RecyclerView>(R.id.effect_record_recyclerview)
                ?.scrollToPosition(snapshotAdapter.getSelectedIndex())
        })
        // Reconfigures the recorder whenever the model moves to another camera step: button
        // limits, facing, speed, tips, music, output size, zoom and the effect.
        model.getCameraInfo().observe(viewLifecycleOwner, Observer {
            val autoRecord = model.isTakeVideo()
            if (autoRecord) {
                view?.findViewById<EffectRecordButton>(R.id.effect_record_button)?.setMax(model.getCurrentCameraInfo()
                            ?.recordDuration ?: 1000f)
                view?.findViewById<EffectRecordButton>(R.id.effect_record_button)?.setTakeVideo(true)
            } else {
                view?.findViewById<EffectRecordButton>(R.id.effect_record_button)?.setMax(1000f)
                view?.findViewById<EffectRecordButton>(R.id.effect_record_button)?.setTakeVideo(false)
            }
            // A null frontCamera counts as front. b0 is called only once a facing is known and it
            // differs from the wanted one; for example, frontCamera false while cameraFacing is
            // FacingFront calls b0 once.
            if (model.getCurrentCameraInfo()?.frontCamera ?: true) {
                if (cameraFacing != CameraDataUtils.CameraFacing.FacingUnknown) {
                    if (cameraFacing != CameraDataUtils.CameraFacing.FacingFront) {
                        videoRecord.b0()
                    }
                }
            } else {
                if (cameraFacing != CameraDataUtils.CameraFacing.FacingUnknown) {
                    if (cameraFacing != CameraDataUtils.CameraFacing.FacingBack) {
                        videoRecord.b0()
                    }
                }
            }
            if (model.getCurrentCameraInfo()?.switchCamera == true) {
                view?.findViewById<ImageView>(R.id.effect_record_switch_camera)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<ImageView>(R.id.effect_record_switch_camera)?.visibility = View.INVISIBLE
            }
            // Passes the reciprocal of the step's speed: speed 2 gives 0.5, and a missing speed
            // gives 1.
            videoRecord.U(1f / (model.getCurrentCameraInfo()?.speed ?: 1f))
            // The pref is cleared before the tip is shown, so this tip appears at most once, on
            // the second step of an open_camera flow, and a 3-second timer hides it.
            if (com.yy.mobile.util.pref.SharedPrefUtils.getBoolean("sharedpref_show_tips2", true)) {
                if (model.getInputBean()?.type == "open_camera" && model.getCurrentIndex() == 1) {
                    com.yy.mobile.util.pref.SharedPrefUtils.put("sharedpref_show_tips2", false)
                    view?.findViewById<RecordTips>(R.id.effect_record_tips2)?.visibility = View.VISIBLE
                    view?.findViewById<RecordTips>(R.id.effect_record_tips1)?.visibility = View.INVISIBLE
                    tipsDisposable = io.reactivex.Flowable.timer(3L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            view?.findViewById<RecordTips>(R.id.effect_record_tips2)?.visibility =
                                    View.INVISIBLE
                        }
                }
            }
            videoRecord.B()
            app.util.common.thread.TaskExecutor.execute {
                if (model.getMusicPath() == null) {
                    videoRecord.M(false)
                } else {
                    videoRecord.I(model.getMusicPath(), 0L, -1L, true, 0L)
                    videoRecord.M(true)
                }
            }
            // A null configured size falls back to the screen pixels, and a zero in either
            // dimension falls back to 540x960.
            outputWidth = model.getCurrentCameraInfo()?.outputWidth ?: resources.displayMetrics.widthPixels
            outputHeight = model.getCurrentCameraInfo()?.outputHeight ?: resources.displayMetrics.heightPixels
            if (outputWidth == 0 || outputHeight == 0) {
                outputWidth = 540
                outputHeight = 960
            }
            videoRecord.D()
            // k is skipped only when a configured dimension is exactly 0. A null dimension
            // compares as not 0, so screen-sized output still reaches k.
            if (model.getCurrentCameraInfo()?.outputWidth != 0 && model.getCurrentCameraInfo()?.outputHeight != 0) {
                videoRecord.k(outputWidth, outputHeight)
            }
            // Each step starts unzoomed.
            view?.findViewById<ScaleVideoSurfaceView>(R.id.effect_record_surfaceview)?.resetZoom()
            if (model.getCurrentIndex() != 0) {
                view?.findViewById<ImageView>(R.id.effect_record_delete_button)?.visibility =
                        View.VISIBLE
            } else {
                view?.findViewById<ImageView>(R.id.effect_record_delete_button)?.visibility =
                        View.INVISIBLE
            }

            // Hides any face-detection tip left over from the previous step.
            uiHandler.sendEmptyMessage(2)
            // Before the first resume the effect was already applied by initRecord, so it is
            // reapplied only for later changes.
            if (resumedOnce) {
                applyEffect()
            }

        })
        // Starts with one empty slot per camera info; the shadow observer fills them later.
        view?.findViewById<RecyclerView>(R.id.effect_record_recyclerview)?.apply {
            setHasFixedSize(true)
            val list = ArrayList<String>()
            model.getInputBean()?.multiCameraInfo?.forEach {
                list.add("")
            }
            snapshotAdapter = RecordSnapshotAdapter(list)
            adapter = snapshotAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        // Without camera infos the strip keeps its layout visibility.
        model.getInputBean()?.multiCameraInfo?.let {
            view?.findViewById<RecyclerView>(R.id.effect_record_recyclerview)?.visibility =
                    if (it.size > 1) (View.VISIBLE) else (View.INVISIBLE)
        }
    }

    private fun initListener() {
        view?.findViewById<ImageView>(R.id.effect_record_delete_button)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.effect_record_cancel_text)?.setOnClickListener(this)
        view?.findViewById<RecordTips>(R.id.effect_record_tips1)!!.setOnClickListener(this)
        view?.findViewById<RecordTips>(R.id.effect_record_tips2)?.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.effect_record_back_button)?.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.effect_record_switch_camera)?.setOnClickListener(this)
        view?.findViewById<EffectRecordButton>(R.id.effect_record_button)?.setPressListener(object :
                EffectRecordButton.PressListener {
            // Ignored while a countdown or take is already in flight.
            override fun onRecordStart() {
                if (!cancelPending.get()) {
                    checkPermissionsThenStart()
                }
            }

            // Only tells the model; the recorder itself stops when the state observer sees FINISH.
            override fun onRecordStop() {
                model.stopRecord()
            }
        })
        view?.findViewById<ScaleVideoSurfaceView>(R.id.effect_record_surfaceview)?.setVideoViewListener(object :
                ScaleVideoSurfaceView.VideoViewListener {
            // r() returns the maximum zoom, and 0 means zoom is not available. The gesture ratio
            // scales it: a maximum of 60 with ratio 0.5 passes 30 to Y.
            override fun onZoom(ratio: Float) {
                val maxZoom = videoRecord.r()
                if (maxZoom == 0) {
                    return
                }
                videoRecord.Y((maxZoom * ratio).toInt())
            }

            // Sends the tap point to o, then centres the focus view on the tap through its
            // top-left margins. For example, a 100-px-wide view and a tap at x=300 give a left
            // margin of 250.
            override fun onSingleTapConfirmed(e: MotionEvent?) {
                e?.let {
                    videoRecord.o(it.x, it.y, false)
                    val cameraFocusAnimatorView: CameraFocusAnimatorView? =
                            view?.findViewById(R.id.effect_record_focus_view)
                    if (cameraFocusAnimatorView != null) {
                        val layoutParams =
                                cameraFocusAnimatorView.layoutParams as ViewGroup.MarginLayoutParams?
                        if (layoutParams != null) {
                            layoutParams.setMargins(
                                    it.x.toInt() - cameraFocusAnimatorView.width / 2,
                                    it.y.toInt() - cameraFocusAnimatorView.height / 2,
                                    0,
                                    0
                            )
                            cameraFocusAnimatorView.layoutParams = layoutParams
                            cameraFocusAnimatorView.startFocusAnimation()
                        }
                    }
                }
            }

            // A double tap flips the camera only when the step allows switching and the flow is
            // open_camera.
            override fun onDoubleTap(e: MotionEvent?) {
                if (model.getCurrentCameraInfo()?.switchCamera != true) {
                    return
                }
                if (model.getInputBean()?.type == "open_camera") {
                    videoRecord.b0()
                }
            }
        })
    }

    /**
     * RECORD_AUDIO is requested only for video steps, or when there is no camera info. A denial
     * shows the dialog when the denied list is null or non-empty, and a grant goes on to the
     * countdown.
     */
    private fun checkPermissionsThenStart() {
        VePermissionUtils.permission(
            true, *(if (model.getCurrentCameraInfo()?.isTakeVideo() ?: true)
                arrayOf("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
            else
                arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"))
        ).callback(object : VePermissionUtils.PermissionCallback {
            override fun onDenied(
                granted: MutableList<String>?,
                denied: MutableList<String>?
            ) {
                if (denied == null || denied.isNotEmpty()) {
                    PermissionDeniedDialog(activity as Activity).showDialog()
                }
            }

            override fun onGranted(
                granted: MutableList<String>?
            ) {
                onCountdownStart()
            }
        }).request()
    }


    /**
     * cancelPending is set first so presses during the countdown are ignored. With countDown 0
     * recording starts at once; otherwise a CountdownFragment is added into the countdown
     * container and starts recording when it finishes.
     */
    private fun onCountdownStart() {
        cancelPending.set(true)
        view?.findViewById<RecordTips>(R.id.effect_record_tips1)?.visibility = View.INVISIBLE
        view?.findViewById<RecordTips>(R.id.effect_record_tips2)?.visibility = View.INVISIBLE
        val countDown = model.getCurrentCameraInfo()?.countDown ?: 0
        if (countDown == 0) {
            startRecording()
        } else {
            val countDownFragment =
                    CountdownFragment.newInstance(model.getCurrentCameraInfo()?.countDown ?: 1).apply {
                        setListener(object : CountdownFragment.CountdownListener {
                            override fun onCountdownFinished() {
                                startRecording()
                            }

                            // A stopped countdown clears the flag so the button works again, and
                            // removes the countdown fragment.
                            override fun onCountdownStopped() {
                                cancelPending.set(false)
                                this@EffectRecordFragment.fragmentManager?.beginTransaction()
                                    ?.remove(this@apply)?.commitAllowingStateLoss()
                            }
                        })
                    }
            fragmentManager?.beginTransaction()?.add(R.id.effect_record_count_down, countDownFragment)
                ?.commitAllowingStateLoss()
        }
    }

    /**
     * Arms the 30-second open timeout (code 0) before calling Z. The onStart callback cancels it,
     * hides the loading dialog and marks the camera ready.
     */
    fun startVideoRecording() {
        uiHandler.sendEmptyMessageDelayed(0, 30000L)
        try {
            videoRecord.Z(object : com.ycloud.api.videorecord.h {
                override fun onStart() {
                    uiHandler.removeMessages(0)
                    loadingDialog.hide()
                    cameraReady = true
                    if (pendingStart) {
                        pendingStart = false
                        uiHandler.post {
                            view?.findViewById<EffectRecordButton>(R.id.effect_record_button)!!.performClick()
                        }
                    }
                }
            })
        } catch (e: VideoRecordException) {
            tv.athena.klog.api.KLog.error("EffectRecordFragment", e.message.toString())
            loadingDialog.hide()
            e.printStackTrace()
        }
    }

    /**
     * Builds and starts the recorder once per view. It sets the surface to draw on top, shows tip1
     * once for open_camera, opens the loading dialog, configures output size, listeners, mode,
     * initial facing, speed and effect, and finally calls startVideoRecording.
     */
    private fun initRecord() {
        (view?.findViewById<SurfaceView?>(R.id.effect_record_surfaceview))?.let {
            it.setZOrderOnTop(true)
            it.setZOrderMediaOverlay(true)
        }

        // The pref is cleared when the tip is shown, so tip1 appears at most once, and a 3-second
        // timer hides it.
        if (com.yy.mobile.util.pref.SharedPrefUtils.getBoolean("sharedpref_show_tips1", true) && model.getInputBean()?.type == "open_camera") {
            com.yy.mobile.util.pref.SharedPrefUtils.put("sharedpref_show_tips1", false)
            view?.findViewById<RecordTips>(R.id.effect_record_tips1)!!.setText(getString(R.string.video_editor_click_to_shot))
            view?.findViewById<RecordTips>(R.id.effect_record_tips1)!!.visibility = View.VISIBLE
            tipsDisposable?.dispose()
            tipsDisposable = io.reactivex.Flowable.timer(3L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    view?.findViewById<RecordTips>(R.id.effect_record_tips1)!!.visibility = View.INVISIBLE
                    tipsDisposable?.dispose()
                }
        }

        loadingDialog = VeCommonLoadingDialog()
        activity?.let {
            loadingDialog.showDialog(it, "EffectRecord Dialog")
        }
        videoRecord = NewVideoRecord(context, view?.findViewById<ScaleVideoSurfaceView>(R.id.effect_record_surfaceview), ResolutionType.R540P)
        // Uses the same size rules as the camera-info observer, so the first step and later steps
        // get the same fallbacks.
        outputWidth = model.getCurrentCameraInfo()?.outputWidth ?: resources.displayMetrics.widthPixels
        outputHeight = model.getCurrentCameraInfo()?.outputHeight ?: resources.displayMetrics.heightPixels
        if (outputWidth == 0 || outputHeight == 0) {
            outputWidth = 540
            outputHeight = 960
        }
        videoRecord.D()
        if (model.getCurrentCameraInfo()?.outputWidth != 0 && model.getCurrentCameraInfo()?.outputHeight != 0) {
            videoRecord.k(outputWidth, outputHeight)
        }
        videoRecord.F(AspectRatioType.ASPECT_RATIO_OTHER, 0, 0)
        // Registers this fragment on the six listener setters; onDestroy passes null to the same
        // six.
        videoRecord.T(this)
        videoRecord.H(this)
        videoRecord.S(this)
        videoRecord.Q(this)
        videoRecord.N(this)
        videoRecord.K(this)

        videoRecord.n(model.isTakeVideo())
        videoRecord.X(ClickUtils.getRecordParam())
        val autoRecord = model.isTakeVideo()
        if (autoRecord) {
            view?.findViewById<EffectRecordButton>(R.id.effect_record_button)?.setMax(
                model.getCurrentCameraInfo()?.recordDuration ?: 1000f
            )
        } else {
            view?.findViewById<EffectRecordButton>(R.id.effect_record_button)?.setMax(1000f)
        }
        // Front is used unless frontCamera is explicitly false, so a missing camera info opens the
        // front camera.
        if (model.getCurrentCameraInfo()?.frontCamera != false) {
            videoRecord.L(CameraDataUtils.CameraFacing.FacingFront)
        } else {
            videoRecord.L(CameraDataUtils.CameraFacing.FacingBack)
        }
        if (model.getCurrentCameraInfo()?.switchCamera == true) {
            view?.findViewById<ImageView>(R.id.effect_record_switch_camera)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<ImageView>(R.id.effect_record_switch_camera)?.visibility = View.INVISIBLE
        }
        videoRecord.U(1f / (model.getCurrentCameraInfo()?.speed ?: 1f))
        applyEffect()
        com.ycloud.api.common.k.b()
        com.ycloud.api.common.k.j(true)

        startVideoRecording()
    }

    /** 获取模板路径 */
    private fun getTemplateDir(): String {
        return RuntimeInfo.getAppContext().filesDir.path + "/template_filter"
    }

    /**
     * 获取特效路径
     *
     * @return 特效路径
     */
    private fun getEffectFilePath(): String {
        // The bundled effect is always the fixed file effect0.ofeffect inside the template
        // directory.
        return getTemplateDir() + "/" + "effect0" + ".ofeffect"
    }

    /** 模板目录不存在时从 assets 解压 */
    private fun copyTemplateIfNeed() {
        if (!File(getTemplateDir()).exists()) {
            FileUtils2.unzipAssets(context, "template_filter.zip", getTemplateDir())
        }
    }

    /**
     * Chooses the effect for the current step and pushes it into the recorder's filter.
     * "NORMAL_EFFECT" uses the bundled template, and any other value is resolved against the
     * model's input resource path. A missing file only logs and leaves the current filter
     * unchanged.
     */
    private fun applyEffect() {
        val filterCtrl = videoRecord.s()
        val path: String?
        if (model.getCurrentCameraInfo()?.effectPath == "NORMAL_EFFECT") {
            copyTemplateIfNeed()
            path = getEffectFilePath()
        } else {
            val resRoot =
                model.inputResourcePath
            path = VideoEditOptions.getResAbsolutePath(resRoot, model.getCurrentCameraInfo()?.effectPath)
        }

        if (path != null && File(path).exists()) {
            tv.athena.klog.api.KLog.debug("EffectRecordFragment", "record effect path is $path")
            var uiInfoConf: UIInfoConf? = null
            var videoType: VideoEditBean.VideoType? = null
            val effectPour = getParentPath(path)
            // uiinfo.conf sits next to the effect file. A parse failure gives null, which leaves
            // recordType at 8.
            uiInfoConf = try {
                UIInfoConf.fromFile(
                    File("$effectPour/uiinfo.conf")
                )
            } catch (e: Exception) {
                null
            }
            videoType = uiInfoConf?.let {
                VideoConfigUtils.getVideoType(it.videoConfig)
            }

            val filterConfig = HashMap<Int, Any>()
            /* 根据特效类型进行json文件拼装 */
            recordType = 8
            if (videoType == VideoEditBean.VideoType.MERGED_VIDEO) {
                recordType = 22
            } else if (videoType == VideoEditBean.VideoType.VIDEO_LIST) {
                // For a video list, each config's videoPath is made absolute against the effect
                // directory before serialising under key 64. For example, directory /a/b and
                // v1.mp4 become /a/b/v1.mp4.
                recordType = 20
                val config = uiInfoConf?.let {
                    VideoConfigUtils.getVideoEffectConfigs(it.videoConfig)
                }
                if (config != null) {
                    // 路径拼接
                    for (cfg in config) {
                        cfg.videoPath = effectPour + File.separator + cfg.videoPath
                    }
                    filterConfig[64] = Gson().toJson(config)
                }
            }

            // The filter is created once with the recordType of the first apply. Later steps reuse
            // the id even if their recordType differs.
            if (filterId == m.a) {
                filterId = filterCtrl.a(recordType, "-1")
            }
            tv.athena.klog.api.KLog.debug("EffectRecordFragment", "filterID is $filterId")
            // The return comes after recordType was updated, so the type still follows the current
            // step.
            if (appliedEffectPath == path) {
                // 已设置相同特效则不再处理
                return
            }
            appliedEffectPath = path
            filterConfig[1] = path
            filterCtrl.C(filterId, filterConfig)
            // The voice change mode is read from the effect configuration in the same directory as
            // the effect file.
            filterCtrl.c(EffectConfigBean.beanWithDirectory(
                File(path).parent
            ).voiceChangeMode)
            sendFilterMessage(ElbeDexEvent.STATE_EFFECT_APPLIED)
        } else {
            tv.athena.klog.api.KLog.verbose("EffectRecordFragment", "effect path is null or not exist, please check it.")
        }
    }

    /**
     * Sends the event as code 4 so the filter receives it on the main thread, after any earlier
     * queued messages.
     */
    private fun sendFilterMessage(state: Int) {
        val message = Message()
        message.what = 4
        message.arg1 = state
        uiHandler.sendMessage(message)
    }

    /**
     * Receives an output path from the recorder. Video mode records it on the main thread as the
     * start snapshot while RECORDING and as the end snapshot otherwise.
     */
    override fun h(fd: Int, outputMp4Path: String?) {
        if (model.isTakeVideo()) {
            uiHandler.post {
                if (model.getRecordState().value == RecordState.RECORDING) {
                    model.setStartSnapshot(outputMp4Path)
                } else {
                    model.setEndSnapshot(outputMp4Path)
                }
            }
        } else {
            // In photo mode a ticker runs every 16 ms (1000/60 in integer math) and emits 0, 1, 2
            // as floats. On the value 1 it stops, clears cancelPending, stores the same path as
            // output and both snapshots, and reports the finish. Errors are ignored.
            progressDisposable?.dispose()
            progressDisposable = io.reactivex.Flowable.interval(1000 / 60L, TimeUnit.MILLISECONDS)
                    .map { it.toFloat() }
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        model.updateProgress(it)
                        if (it >= 1f) {
                            progressDisposable?.dispose()
                            cancelPending.set(false)
                            model.setOutputFile(outputMp4Path)
                            model.setStartSnapshot(outputMp4Path)
                            model.setEndSnapshot(outputMp4Path)
                            notifyRecordFinished()
                        }
                    }, { })
        }
    }

    /**
     * Video steps first set the output path through R.
     */
    private fun startRecording() {
        if (model.isTakeVideo()) {
            videoRecord.R(model.getVideoOutputPath())
            // For a merged-video effect the start waits for the filter callback from x. That
            // callback sets keys 64=0, 32=1 and 128 to the next snapshot count, then starts and
            // snapshots; the return keeps the trailing d0 from running twice.
            if (filterId != m.a && recordType == 22) {
                videoRecord.s().x(filterId) {
                    val filterConfig = HashMap<Int, Any>()
                    filterConfig[64] = 0
                    filterConfig[32] = 1
                    filterConfig[128] = snapshotCount++
                    videoRecord.s().C(filterId, filterConfig)
                    videoRecord.E(0)
                    videoRecord.a0()
                    videoRecord.d0(model.getSnapshotPath(), outputWidth, outputHeight, 0, 100, false)
                    sendFilterMessage(ElbeDexEvent.STATE_RECORD_START)
                }
                return
            } else {
                videoRecord.E(0)
                videoRecord.a0()
                sendFilterMessage(ElbeDexEvent.STATE_RECORD_START)
            }

        }
        // Photo steps only reach this snapshot call, with the output size, 0, 100 and false.
        videoRecord.d0(model.getSnapshotPath(), outputWidth, outputHeight, 0, 100, false)
    }

    /**
     * Calls z, and on the last video step also writes the final snapshot. It then stops any
     * progress ticker and drops queued progress messages so the bar does not move after the stop.
     */
    private fun stopRecording() {
        videoRecord.z()
        if (model.isTakeVideo()) {
            if (!model.hasNextCamera()) {
                videoRecord.d0(model.getLastSnapshotPath(), outputWidth, outputHeight, 0, 100, false)
            }
        }
        progressDisposable?.dispose()
        uiHandler.removeMessages(3)
    }

    /**
     * Only one ticker runs at a time. The period is 100/speed ms rounded: speed 1 gives 100 ms and
     * speed 2 gives 50 ms. Each tick sends (time+1)*100 + realProgress*1000, so tick 0 with
     * realProgress 0.5 sends 600, which the handler shows as 0.6.
     */
    private fun startFakeProgress(realProgress: Float) {
        if (progressDisposable?.isDisposed == false) {
            return
        }
        // Resets the displayed maximum so a new take can start from zero.
        progress = 0f
        progressDisposable = io.reactivex.Flowable.interval((100f / (model.getCurrentCameraInfo()?.speed ?: 1f)).roundToInt().toLong(), TimeUnit.MILLISECONDS)
            .onBackpressureDrop()
            .observeOn(Schedulers.computation())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({ time ->
                if (model.getRecordState().value != RecordState.RECORDING) {
                    progressDisposable?.dispose()
                    uiHandler.removeMessages(3)
                    return@subscribe
                }
                val message = Message()
                message.what = 3
                message.arg1 = ((time + 1) * 100 + realProgress * 1000).toInt()
                uiHandler.sendMessage(message)
                tv.athena.klog.api.KLog.verbose("EffectRecordFragment", "fake progress = ${time * 100}")
            }, { })
    }

    /**
     * Starts the fake ticker (a no-op if one is already running) and also posts the real value
     * scaled by 1000. The handler keeps whichever of the two is higher.
     */
    override fun onProgress(realProgress: Float) {
        startFakeProgress(realProgress)
        tv.athena.klog.api.KLog.verbose("EffectRecordFragment", "real progress = $realProgress")
        val message = Message()
        message.what = 3
        message.arg1 = (realProgress * 1000).toInt()
        message.obj = true
        uiHandler.sendMessage(message)
    }

    override fun onCameraOpenSuccess(cameraFacing: CameraDataUtils.CameraFacing) {
        loadingDialog.hide()
        tv.athena.klog.api.KLog.verbose("EffectRecordFragment", "onCameraOpenSuccess, cameraId = $cameraFacing")
        // Stored so the camera-info observer can tell whether b0 is needed.
        this.cameraFacing = cameraFacing
    }

    override fun onCameraPreviewParameter(cameraFacing: CameraDataUtils.CameraFacing, parameter: com.ycloud.toolbox.camera.core.h?) {
        tv.athena.klog.api.KLog.verbose("EffectRecordFragment", "onCameraPreviewParameter, cameraId = $cameraFacing")
    }

    /**
     * Failure only hides the dialog and logs; the open timeout, if still queued, decides whether
     * the screen closes.
     */
    override fun onCameraOpenFail(cameraFacing: CameraDataUtils.CameraFacing, failMessage: String?) {
        loadingDialog.hide()
        tv.athena.klog.api.KLog.verbose("EffectRecordFragment", "onCameraOpenFail, cameraId = $cameraFacing")
    }

    override fun onCameraRelease(cameraFacing: CameraDataUtils.CameraFacing) {
        tv.athena.klog.api.KLog.verbose("EffectRecordFragment", "onCameraRelease, cameraId = $cameraFacing")
    }

    /**
     * Accepts at most one event per 200 ms, and the window starts even for states other than 1 or
     * 2. State 1 hides the face tip and state 2 shows it; for example, events at 0 ms and 150 ms
     * keep only the first.
     */
    override fun T(state: Int) {
        val current = System.currentTimeMillis()
        if (current > lastEventTime + 200) {
            lastEventTime = current
            if (state == 1) {
                uiHandler.sendEmptyMessage(2)
            } else if (state == 2) {
                uiHandler.sendEmptyMessage(1)
            }
        }
    }

    override fun onVideoRecordError(code: Int, message: String?) {
        tv.athena.klog.api.KLog.error("EffectRecordFragment", "record error, message = $message")
    }

    override fun onStart(success: Boolean) {
    }

    override fun n0(width: Int, height: Int) {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Deletion asks for confirmation first, and only while the activity is alive.
            R.id.effect_record_delete_button -> {
                val deleteTips = context?.getString(R.string.video_editor_delete_last_video)
                val btn1 = context?.getString(R.string.video_editor_give_up_cancel)
                val btn2 = context?.getString(R.string.video_editor_give_up_sure)
                if (activity != null && !requireActivity().isFinishing() && !requireActivity().isDestroyed()) {
                    AlertDialog.Builder(requireActivity()).setMessage(deleteTips).setCancelable(false)
                        .setNegativeButton(btn1, null)
                        .setPositiveButton(btn2) { dialog, which -> model.deleteLastRecord() }
                        .show()
                }
                return
            }
            R.id.effect_record_back_button -> {
                // On the first step with nothing pending, back closes the screen directly;
                // otherwise it asks first, with a different message while recording.
                if (model.getCurrentIndex() == 0 && !cancelPending.get()) {
                    activity?.finish()
                    return
                }
                var deleteConfirmTips = context?.getString(R.string.video_editor_delete_last_video)
                var deleteCancelBtn = context?.getString(R.string.video_editor_give_up_cancel)
                var deleteSureBtn = context?.getString(R.string.video_editor_give_up_sure)
                if (model.getRecordState().value == RecordState.RECORDING) {
                    deleteConfirmTips = context?.getString(R.string.video_editor_request_give_up_record)
                    deleteCancelBtn = context?.getString(R.string.video_editor_give_up_cancel)
                    deleteSureBtn = context?.getString(R.string.video_editor_give_up_sure)
                }
                val currentActivity = activity
                if (currentActivity != null && !currentActivity.isFinishing() && !currentActivity.isDestroyed()) {
                    AlertDialog.Builder(requireActivity()).setMessage(deleteConfirmTips).setCancelable(false)
                        .setNegativeButton(deleteCancelBtn, null)
                        .setPositiveButton(deleteSureBtn) { dialog, which -> currentActivity.finish() }
                        .show()
                }
            }
            R.id.effect_record_tips1 -> {
                view?.findViewById<RecordTips>(R.id.effect_record_tips1)?.visibility = View.INVISIBLE
            }
            R.id.effect_record_tips2 -> {
                view?.findViewById<RecordTips>(R.id.effect_record_tips2)?.visibility = View.INVISIBLE
            }
            R.id.effect_record_cancel_text -> {
                // Clicks within 500 ms of the previous one are dropped.
                if (ClickUtils.isFastClick(500)) return
                model.stopRecord()
            }
            R.id.effect_record_switch_camera -> {
                videoRecord.b0()
            }
        }
    }

    /**
     * Returns the parent directory of the given path, as java.io.File.parent does.
     */
    fun getParentPath(path: String): String {
        return File(path).parent
    }

    /**
     * Re-posts itself when called off the main looper, so the event and the callback always run on
     * the UI thread. The callback gets the request code and the current step's output, or null
     * when there is none.
     */
    private fun notifyRecordFinished() {
        if (Looper.myLooper() != uiHandler.looper) {
            uiHandler.post {
                notifyRecordFinished()
            }
            return
        }
        sendFilterMessage(ElbeDexEvent.STATE_RECORD_FINISH)
        callback?.onRecordResult(model.getRequestCode(), model.getOutputList().value?.getOrNull(model.getCurrentIndex()))
    }

    override fun onHiddenChanged(hidden: Boolean) {
        tv.athena.klog.api.KLog.verbose("EffectRecordFragment", "onHiddenChanged, hidden = $hidden")
    }

    /**
     * Hides the face tip. If a take has started (the state is not NONE), it clears cancelPending
     * and advances to the next camera step when there is one.
     */
    override fun onResume() {
        super.onResume()
        uiHandler.sendEmptyMessage(2)
        com.ycloud.api.common.k.b()
        // The first resume follows initRecord, which already started the recorder, so only later
        // resumes call y, and their errors are logged.
        if (resumedOnce) {
            try {
                tv.athena.klog.api.KLog.info("EffectRecordFragment", "onResume")
                videoRecord.y()
            } catch (e: VideoRecordException) {
                tv.athena.klog.api.KLog.errorWithThrowable("EffectRecordFragment", "record onResume() error:", e)
            }
        } else {
            resumedOnce = true
        }

        if (model.getRecordState().value != RecordState.NONE) {
            cancelPending.set(false)
            if (model.hasNextCamera()) {
                model.nextCamera()
            }
        }
    }

    /**
     * Removes queued codes 0 to 3 but keeps code 4, so pending effect events are still delivered.
     * Resuming does not re-arm the open timeout.
     */
    override fun onPause() {
        super.onPause()
        view?.findViewById<EffectRecordButton>(R.id.effect_record_button)?.onPause()
        videoRecord.x()
        uiHandler.removeMessages(0)
        uiHandler.removeMessages(2)
        uiHandler.removeMessages(1)
        uiHandler.removeMessages(3)
    }

    /**
     * Acts only when a take reached FINISH while cancelPending is set. It then moves to the next
     * step, converts to GIF before reporting, or reports straight away; GIF success and failure
     * both report.
     */
    override fun onStop(homeClick: Boolean) {
        if (cancelPending.get() && model.getRecordState().value == RecordState.FINISH) {
            cancelPending.set(false)
            if (model.hasNextCamera()) {
                model.nextCamera()
            } else if (model.needConvertToGif()) {
                loadingDialog.show(this, "video to gif")
                model.convertToGif(object : ConvertListener {
                    override fun onSuccess() {
                        loadingDialog.hide()
                        notifyRecordFinished()
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        loadingDialog.hide()
                        notifyRecordFinished()
                    }
                })
            } else {
                notifyRecordFinished()
            }
        }
    }

    /**
     * Guarded by destroyed so it runs once. It stops the timers and dialog, calls B and n(false),
     * clears all six listeners and then calls A.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!destroyed) {
            destroyed = true
            uiHandler.removeMessages(4)
            tipsDisposable?.dispose()
            progressDisposable?.dispose()
            loadingDialog.hide()
            videoRecord.B()
            videoRecord.n(false)
            videoRecord.H(null)
            videoRecord.T(null)
            videoRecord.N(null)
            videoRecord.K(null)
            videoRecord.S(null)
            videoRecord.Q(null)
            videoRecord.A()
        }
    }

    /**
     * Reuses the back button's click logic, so the same confirmation rules apply, and always
     * returns false.
     */
    fun onBackPressed(): Boolean {
        view?.findViewById<ImageView>(R.id.effect_record_back_button)?.performClick()
        return false
    }

    /**
     * Called on the main thread with the model's request code and the current step's output path,
     * which may be null.
     */
    interface RecordCallback {
        fun onRecordResult(requestCode: Int, returnPath: String?)
    }
}
