package com.ai.fly.biz.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import base.common.router.UrlNavigator
import com.ai.fly.R
import com.ai.fly.biz.base.BizBaseActivity
import com.ai.fly.login.LoginService
import com.ai.fly.material.home.MaterialHomeService
import com.ai.fly.user.homepage.UserHomepageFragment
import com.ai.fly.biz.main.viewmodel.MainViewModel
import com.ai.fly.biz.startup.StartupManager
import com.ai.fly.biz.main.viewmodel.PredicationViewModel
import com.ai.fly.biz.main.viewmodel.postDauReport
import framework.common.network.http.HttpParamHelper
import tv.athena.core.axis.Axis

/**
 * The main screen; the start screen opens it, with the link that opened the app if there was one.
 * It holds the home and me tabs that MainViewModel switches; a second tap on the current tab
 * refreshes it. The link, if any, is then opened through the router.
 */
class MainActivity : BizBaseActivity() {

    lateinit var viewModel: MainViewModel

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        aliveCount++
        // Recommendation requests send the link that opened this screen.
        HttpParamHelper.setDeeplinkUri(intent?.getStringExtra(EXTRA_VIA))
        // The login kept from the last start, taken up before the me tab reads it.
        Axis.getService(LoginService::class.java)?.tryAutoLogin()
        // The tabs; a restored activity gets its fragments back from the fragment manager.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            Axis.getService(MaterialHomeService::class.java)?.materialHomeFragment?.let {
                transaction.add(R.id.main_container, it, TAG_HOME)
            }
            transaction.add(R.id.main_container, UserHomepageFragment.newInstance(true), TAG_ME)
                .commitNow()
        }
        viewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        viewModel.getTabLiveData().observe(this) { showTab(it) }
        findViewById<View>(R.id.tab_home)!!.setOnClickListener { onTabClick(TAB_HOME) }
        findViewById<View>(R.id.tab_me)!!.setOnClickListener { onTabClick(TAB_ME) }
        viewModel.setStartTime(System.currentTimeMillis())
        viewModel.handleIntent(intent, savedInstanceState)
        ViewModelProvider(this).get(PredicationViewModel::class.java).registerConfigListener()
        postDauReport(intent)
        // The startup tasks (player cache, service warm-up) run once the screen is up.
        StartupManager().start(this)
        // The link that opened the app (a deep link or a push's action) opens its screen over the
        // main screen; an unknown link opens as a web page.
        if (savedInstanceState == null) {
            intent?.getStringExtra(EXTRA_VIA)?.takeIf { it.isNotEmpty() }?.let { UrlNavigator.navigate(this, it) }
        }
    }

    private fun onTabClick(tab: String) {
        if (tab == viewModel.getCurrentTab()) {
            viewModel.refreshCurrentTab()
        } else {
            viewModel.setCurrentTab(tab)
        }
    }

    /**
     * Shows the fragment of tab and hides the other; an unknown tab shows the home tab.
     */
    private fun showTab(tab: String) {
        val shownTag = if (tab == TAB_ME) TAG_ME else TAG_HOME
        val transaction = supportFragmentManager.beginTransaction()
        for (tag in arrayOf(TAG_HOME, TAG_ME)) {
            val fragment: Fragment = supportFragmentManager.findFragmentByTag(tag) ?: continue
            if (tag == shownTag) transaction.show(fragment) else transaction.hide(fragment)
        }
        transaction.commitNow()
        findViewById<View>(R.id.tab_home)!!.isSelected = shownTag == TAG_HOME
        findViewById<View>(R.id.tab_me)!!.isSelected = shownTag == TAG_ME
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
        /** The link that opened the screen, under the name that the DAU report reads it by. */
        const val EXTRA_VIA = "action"

        const val TAG_ME = "me"

        const val TAG_HOME = "home"

        const val TAB_HOME = "tab_home"

        const val TAB_ME = "tab_me"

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
