package com.ai.fly.biz.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.ai.fly.R
import com.ai.fly.biz.base.BizBaseActivity
import com.ai.fly.user.homepage.UserHomepageFragment
import com.ai.fly.biz.main.viewmodel.MainViewModel
import com.ai.fly.biz.startup.StartupManager
import com.ai.fly.biz.main.viewmodel.PredicationViewModel
import com.ai.fly.biz.main.viewmodel.postDauReport
import framework.common.network.http.HttpParamHelper

/**
 * The main screen; the start screen opens it, with the link that opened the app if there was one.
 */
class MainActivity : BizBaseActivity() {

    lateinit var viewModel: MainViewModel

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        aliveCount++
        // Recommendation requests send the link that opened this screen.
        HttpParamHelper.setDeeplinkUri(intent?.getStringExtra(EXTRA_VIA))
        // The me tab; a restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.main_container, UserHomepageFragment.newInstance(true), TAG_ME)
                .commit()
        }
        viewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        viewModel.setStartTime(System.currentTimeMillis())
        viewModel.handleIntent(intent, savedInstanceState)
        ViewModelProvider(this).get(PredicationViewModel::class.java).registerConfigListener()
        postDauReport(intent)
        // The startup tasks (player cache, service warm-up) run once the screen is up.
        StartupManager().start(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("cur_tab_tag_key", viewModel.getCurrentTab())
    }

    override fun onDestroy() {
        super.onDestroy()
        aliveCount--
    }

    companion object {
        const val EXTRA_VIA = "via"

        const val TAG_ME = "me"

        private var aliveCount = 0

        /**
         * True while a main screen is alive, so a link that arrives now is taken by it.
         */
        @JvmStatic
        fun shouldLaunch(): Boolean = aliveCount > 0

        @JvmStatic
        fun start(context: Context, via: String?) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(EXTRA_VIA, via)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
