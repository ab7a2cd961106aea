/*
 * Opens a template-making session and hosts its editor. openSession asks TemplateSessionManager
 * for a session id on an IO thread, then on the main thread launches this activity with that id.
 * init rejects a missing or non-positive id and loads the session into TemplateMakerViewModel.
 * initView attaches or recovers the single editor fragment, and onDestroy closes the session
 * unless the activity is only being recreated.
 */
package com.dralavo.templatemaker.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModelProviders

import com.ai.fly.biz.base.BizBaseActivity
import com.dralavo.templatemaker.R
import com.dralavo.templatemaker.TemplateSessionManager
import com.dralavo.templatemaker.bean.TemplateSessionConfig

import platform.core.util.toast.ToastHelper

import tv.athena.core.axis.Axis

class TemplateMakerActivity : BizBaseActivity() {

    companion object {

        private const val EXTRA_SESSION_ID = "extra_session_id"
        private const val TM_FRAGMENT_TAG = "tm_fragment_tag"

        @JvmStatic
        @SuppressLint("CheckResult")
        fun openSession(context: Context, config: TemplateSessionConfig) {
            // If the manager service or its openSession result is null, no activity is started and
            // no toast is shown.
            Axis.getService(TemplateSessionManager::class.java)?.let { sessionManager ->
                sessionManager.openSession(config)?.let {
                    it.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe({ sessionId: Int? ->
                            if (sessionId != null && sessionId > 0) {
                                val starter = Intent(context, TemplateMakerActivity::class.java)
                                starter.putExtra(EXTRA_SESSION_ID, sessionId)
                                context.startActivity(starter)
                            } else if (sessionId == -4) {
                                ToastHelper.showToast(R.string.orange_filter_version)
                            } else {
                                ToastHelper.showText("error template config")
                            }
                        }, { ToastHelper.showText("error template config") })
                }
            }

        }
    }

    private var sessionId: Int = 0

    private lateinit var templateMakerFragment: TemplateMakerFragment

    override fun getLayoutId(): Int = R.layout.activity_template_maker

    override fun init(): Boolean {
        sessionId = intent.getIntExtra(EXTRA_SESSION_ID, 0)
        // A missing extra reads as 0 and is rejected here, before the view model is created.
        if (sessionId <= 0) {
            return false
        }
        val model = ViewModelProviders.of(this).get(TemplateMakerViewModel::class.java)
        return model.loadSession(sessionId)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Only a fresh start adds the fragment. After recreation the fragment manager has already
        // restored it, so it is looked up again by TM_FRAGMENT_TAG.
        if (savedInstanceState == null) {
            templateMakerFragment = TemplateMakerFragment.newInstance()
            supportFragmentManager.beginTransaction()
                    .add(R.id.root_view, templateMakerFragment, TM_FRAGMENT_TAG)
                    .show(templateMakerFragment)
                    .commitAllowingStateLoss()
        } else {
            templateMakerFragment = supportFragmentManager.findFragmentByTag(TM_FRAGMENT_TAG) as TemplateMakerFragment
        }
    }

    override fun onDestroy() {
        // A configuration change such as rotation leaves the session open for the recreated
        // activity.
        if (!isChangingConfigurations) {
            Axis.getService(TemplateSessionManager::class.java)?.closeSession(sessionId)
        }
        super.onDestroy()
    }
}
