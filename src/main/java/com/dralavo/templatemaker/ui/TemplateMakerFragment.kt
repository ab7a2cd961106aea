package com.dralavo.templatemaker.ui

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ai.fly.biz.base.BizBaseFragment
import com.dralavo.templatemaker.R
import com.dralavo.templatemaker.bean.EffectConfig
import com.dralavo.templatemaker.ui.editpanel.preview.TmVideoPlayerFragment
import com.dralavo.templatemaker.ui.effectpanel.TmEffectMainFragment

/**
 * The maker's editor: the preview of the session's background video over the effect panel. An
 * effect picked in the panel, the template's own effects (auto cut) and a picked photo are added
 * onto the preview's filter session through the activity's TemplateMakerViewModel.
 */
class TemplateMakerFragment : BizBaseFragment() {

    companion object {
        private const val PLAYER_TAG = "tm_player"
        private const val PANEL_TAG = "tm_effect_panel"

        @JvmStatic
        fun newInstance(): TemplateMakerFragment {
            return TemplateMakerFragment()
        }
    }

    private lateinit var model: TemplateMakerViewModel
    private lateinit var player: TmVideoPlayerFragment

    private val playbackListener = object : TmVideoPlayerFragment.PlaybackListener {
        override fun onPlay() {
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
        model = ViewModelProviders.of(requireActivity()).get(TemplateMakerViewModel::class.java)
        val restored = childFragmentManager.findFragmentByTag(PLAYER_TAG) as TmVideoPlayerFragment?
        player = restored ?: TmVideoPlayerFragment()
        if (restored == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.tm_preview_container, player, PLAYER_TAG)
                .add(R.id.tm_effect_panel_container, TmEffectMainFragment.newInstance(), PANEL_TAG)
                .commitNow()
        }
    }

    override fun initListener() {
        // The panel's play button asks through loading; the player reports back through playing.
        model.loading.observe(this, Observer {
            if (it == true) player.forceResume() else if (it == false) player.pause()
        })
        model.selectedEffectItem.observe(this, Observer { item ->
            item?.let { model.addEffect(EffectConfig.Builder().setEffectItem(it).build()) }
        })
        model.fileResult.observe(this, Observer { result ->
            result?.let {
                model.addEffect(EffectConfig.Builder().setInputPath(it.first.path).setInputType(it.second).build())
            }
        })
        // Auto cut adds the template's own effects once.
        model.event.observe(this, Observer {
            if (it == true && model.initialized.value != true) {
                model.addInitEffects()
            }
        })
        model.initEffects.observe(this, Observer {
            model.initialized.value = true
        })
        // The panel follows the effect just added: its tab and its selection.
        model.addedEffect.observe(this, Observer { context ->
            context?.config?.item?.let { model.effectItemChanged.value = it }
        })
        model.busy.observe(this, Observer {
            if (it == true) showLoadingView() else hideLoadingView()
        })
    }

    override fun onStart() {
        super.onStart()
        // The player's view exists once the children have started; the preview is set up once.
        if (player.videoPath.isEmpty()) {
            player.setVideoPath(model.videoInfo.path)
            model.setPlayerSession(player.filterSession)
            player.addListener(playbackListener)
        }
    }

    override fun onDestroyView() {
        player.removeListener(playbackListener)
        super.onDestroyView()
    }
}
