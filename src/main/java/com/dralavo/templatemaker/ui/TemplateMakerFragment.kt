/*
 * Hosts the maker's editor as two child fragments, a preview player and an effect panel, plus the
 * share row. Everything passes through the activity-scoped TemplateMakerViewModel. Its LiveData
 * for the picked effect, the picked file and the auto cut event become addEffect calls,
 * addedEffect then drives the panel's selection and the text screen, and onActivityResult writes
 * typed text back into the current effect. make exports to outputFile and enables post when the
 * export completes. post hands the title to CustomTmpPostService and shows the result code it
 * returns.
 */
package com.dralavo.templatemaker.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.share.PlayerAbnormalOperation
import com.ai.fly.base.service.ShareService
import com.ai.fly.biz.base.BizBaseFragment
import com.dralavo.templatemaker.R
import com.dralavo.templatemaker.bean.EffectConfig
import com.dralavo.templatemaker.post.CustomTmpPostListener
import com.dralavo.templatemaker.post.CustomTmpPostService
import com.dralavo.templatemaker.post.CustomTmpResultShareAdapter
import com.dralavo.templatemaker.post.bean.CustomTmpPostResult
import com.dralavo.templatemaker.ui.editpanel.TmTextInputActivity
import com.dralavo.templatemaker.ui.editpanel.preview.TmVideoPlayerFragment
import com.dralavo.templatemaker.ui.effectpanel.TmEffectMainFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import platform.core.util.toast.ToastHelper
import tv.athena.core.axis.Axis

/**
 * The maker's editor: the preview of the session's background video over the effect panel. An
 * effect picked in the panel, the template's own effects (auto cut) and a picked photo are added
 * onto the preview's filter session through the activity's TemplateMakerViewModel; an added effect
 * whose input is text asks for it. Make exports the session to its output file, and post sends
 * that with the title typed, then offers the share row.
 */
class TemplateMakerFragment : BizBaseFragment() {

    companion object {
        private const val PLAYER_TAG = "tm_player"
        private const val PANEL_TAG = "tm_effect_panel"
        /**
         * The request code of the text screen, matched again in onActivityResult.
         */
        private const val REQUEST_TEXT = 772

        @JvmStatic
        fun newInstance(): TemplateMakerFragment {
            return TemplateMakerFragment()
        }
    }

    private lateinit var model: TemplateMakerViewModel
    private lateinit var player: TmVideoPlayerFragment
    /**
     * Holds the make and post subscriptions, which are disposed in onDestroyView so their
     * callbacks no longer reach the views.
     */
    private val jobs = CompositeDisposable()

    /**
     * Each callback is posted to the UI thread through the activity, so the service may call it
     * from any thread. When the fragment has no activity, the update is dropped.
     */
    private val postListener = object : CustomTmpPostListener {
        override fun onResult(result: CustomTmpPostResult) {
            activity?.runOnUiThread { showPostResult(result) }
        }

        override fun onBgVideoProgress(progress: Float) {
            // Both uploads share one progress dialog, so the background video's progress shows as
            // the same posting percentage.
            onEffectProgress(progress)
        }

        override fun onEffectProgress(progress: Float) {
            // Progress 0.42 shows as 42. toInt truncates, so 0.999 shows as 99.
            activity?.runOnUiThread { showProgressDialog(getString(R.string.tm_posting, (progress * 100).toInt()), null) }
        }
    }

    private val playbackListener = object : TmVideoPlayerFragment.PlaybackListener {
        override fun onPlay() {
            // playing is set from the player's own callbacks, so it follows playback whatever
            // started or paused it.
            model.playing.value = true
        }

        override fun onPause2() {
            model.playing.value = false
        }

        override fun onProgress(currentMs: Long, totalMs: Long) {}

        override fun onPrepared() {}

        override fun onRenderStart() {}

        override fun onFaceMeshReady() {}
    }

    override fun getRootLayoutId(): Int = R.layout.fragment_template_maker

    override fun initView(savedInstanceState: Bundle?) {
        // Scoped to the activity, so any fragment of this activity that looks it up the same way
        // gets this same instance.
        model = ViewModelProviders.of(requireActivity()).get(TemplateMakerViewModel::class.java)
        val restored = childFragmentManager.findFragmentByTag(PLAYER_TAG) as TmVideoPlayerFragment?
        player = restored ?: TmVideoPlayerFragment()
        // After a recreation, the child manager has already restored the player and the panel
        // under their tags. Adding them again would stack a second copy of each.
        if (restored == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.tm_preview_container, player, PLAYER_TAG)
                .add(R.id.tm_effect_panel_container, TmEffectMainFragment.newInstance(), PANEL_TAG)
                .commitNow()
        }
        val shareAdapter = CustomTmpResultShareAdapter(context)
        shareAdapter.setNewData(Axis.getService(ShareService::class.java)?.getShareList(null))
        // A tap on any share item shares the made output file, then records the chosen item
        // through the share service. With no ShareService, only the recording is skipped.
        shareAdapter.setOnItemChildClickListener { _, _, position ->
            PlayerAbnormalOperation.shareFile(requireContext(), model.outputFile.path, getString(R.string.str_share_to))
            Axis.getService(ShareService::class.java)?.saveShareList(shareAdapter.getItem(position))
        }
        findViewById<RecyclerView>(R.id.shareRv)?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = shareAdapter
        }
    }

    override fun initListener() {
        // The panel's play button asks through loading; the player reports back through playing.
        model.loading.observe(viewLifecycleOwner, Observer {
            // A null value leaves the player as it is.
            if (it == true) player.forceResume() else if (it == false) player.pause()
        })
        model.selectedEffectItem.observe(viewLifecycleOwner, Observer { item ->
            item?.let { model.addEffect(EffectConfig.Builder().setEffectItem(it).build()) }
        })
        model.fileResult.observe(viewLifecycleOwner, Observer { result ->
            result?.let {
                model.addEffect(EffectConfig.Builder().setInputPath(it.first.path).setInputType(it.second).build())
            }
        })
        // Auto cut adds the template's own effects once.
        model.event.observe(viewLifecycleOwner, Observer {
            // initialized is set only once initEffects emits. From then on, a later event adds the
            // template's effects no more.
            if (it == true && model.initialized.value != true) {
                model.addInitEffects()
            }
        })
        model.initEffects.observe(viewLifecycleOwner, Observer {
            model.initialized.value = true
        })
        // The panel follows the effect just added: its tab and its selection.
        model.addedEffect.observe(viewLifecycleOwner, Observer { context ->
            context?.config?.item?.let { model.effectItemChanged.value = it }
            val input = model.getFirstInput(context?.config?.item)
            // An effect whose first input is not media opens the text screen. It passes the
            // effect's input path, the input's max length, and multiline when that flag is 1. The
            // text comes back to onActivityResult under REQUEST_TEXT.
            if (input != null && !model.isMediaInput(context.config.item)) {
                TmTextInputActivity.launch(this, context.config.inputPath, input.maxLength, input.multiline == 1, REQUEST_TEXT)
            }
        })
        model.busy.observe(viewLifecycleOwner, Observer {
            if (it == true) showLoadingView() else hideLoadingView()
        })
        model.progress.observe(viewLifecycleOwner, Observer {
            // A null value, as set after a make ends, shows nothing. Any other value fills the
            // making text of the dialog.
            it?.let { showProgressDialog(getString(R.string.tm_making, it), null) }
        })
        findViewById<View>(R.id.makeBtn)?.setOnClickListener { make() }
        findViewById<View>(R.id.postBtn)?.setOnClickListener { post() }
    }

    private fun make() {
        // The export runs on the io scheduler and reports on the main thread. Each emitted value
        // goes into progress, which the observer shows in the dialog.
        jobs.add(model.effectSession.export(model.outputFile)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // Cleared, so that a view made again shows no progress of a make that ended.
                model.progress.value = null
                hideProgressDialog()
            }
            .subscribe({ model.progress.value = it }, { ToastHelper.show(R.string.tm_make_fail) }, {
                // Post is enabled only when the export completes, not when it fails.
                findViewById<View>(R.id.postBtn)?.isEnabled = true
            }))
    }

    private fun post() {
        val title = findViewById<EditText>(R.id.titleEt)?.text?.toString() ?: ""
        // With no post service, nothing is sent and no dialog is shown.
        val posting = Axis.getService(CustomTmpPostService::class.java)
            ?.postCustomTmp(model.getPostParam(title), postListener) ?: return
        showProgressDialog(getString(R.string.tm_posting, 0), null)
        jobs.add(posting.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showPostResult(it) }, { showPostResult(it as? CustomTmpPostResult ?: CustomTmpPostResult(-1)) }))
    }

    /** 1 posted, 2 waiting for the background video's id, else a failure with its code. */
    private fun showPostResult(result: CustomTmpPostResult) {
        hideProgressDialog()
        findViewById<TextView>(R.id.postResultTv)?.apply {
            visibility = View.VISIBLE
            text = when (result.resultCode) {
                1 -> getString(R.string.tm_post_success)
                2 -> getString(R.string.tm_post_waiting)
                else -> getString(R.string.tm_post_fail, result.resultCode)
            }
        }
        // Only a finished post shows the share row. Waiting (2) or a failure leaves it as it was.
        if (result.resultCode == 1) {
            findViewById<View>(R.id.shareRv)?.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The typed text goes into the effect that asked for it, the selected one.
        val effect = model.currentEffect
        // A cancelled screen, another request code or no current effect leaves the effect
        // unchanged.
        if (requestCode == REQUEST_TEXT && resultCode == Activity.RESULT_OK && effect != null) {
            val config = effect.config
            // The config is rebuilt with the same item and both transform infos, taking the typed
            // content as its input path and input type 3.
            effect.config = EffectConfig.Builder().setEffectItem(config.item)
                .setInnerTransformInfo(config.inner).setOuterTransformInfo(config.outer)
                .setInputPath(TmTextInputActivity.extractContent(data)).setInputType(3).build()
        }
    }

    override fun onStart() {
        super.onStart()
        // The player's view exists once the children have started; the preview is set up once.
        if (player.videoPath.isEmpty()) {
            player.setVideoPath(model.videoInfo.path)
            // The view model gets the preview's filter session here, once the video path has been
            // set.
            model.setPlayerSession(player.filterSession)
            player.addListener(playbackListener)
        }
    }

    override fun onDestroyView() {
        // The listener is removed and the make and post subscriptions are disposed before the view
        // goes.
        player.removeListener(playbackListener)
        jobs.clear()
        super.onDestroyView()
    }
}
