/*
 * Shows the background categories as tabs over a pager. initData puts the status view into loading
 * and asks the view model for the category list. The observer set in initListener then shows an
 * error or empty status, or hides the status view and builds one pager page per category. A tap on
 * the status view repeats the same request.
 */
package com.dralavo.templatemaker.bgcategory

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.ai.fly.biz.base.BizBaseActivity
import com.ai.fly.view.AppToolbar
import com.dralavo.templatemaker.R
import com.dralavo.templatemaker.bgcategory.bean.TmpBgCategory
import com.dralavo.widget.MultiStatusView
import com.google.android.material.tabs.TabLayout

/**
 * The background category screen that the home tab's magic video button opens: one tab of
 * background videos for each category that the server lists.
 */
class TmpBgCategoryActivity : BizBaseActivity() {

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, TmpBgCategoryActivity::class.java))
        }
    }

    /**
     * Scoped to this activity, so the view model and its category list survive a configuration
     * change. The observer gets the list again on the recreated activity.
     */
    private val viewModel by lazy { ViewModelProviders.of(this)[TmpBgViewModel::class.java] }

    override fun getLayoutId(): Int = R.layout.activity_tmp_bg_category

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initToolbar(findViewById<AppToolbar>(R.id.toolbarView)!!)
        findViewById<AppToolbar>(R.id.toolbarView)!!.setTitle(R.string.tmp_bg_category_title)
        findViewById<MultiStatusView>(R.id.statusView)!!.apply {
            setErrorText(R.string.app_load_material_info_failed)
            setEmptyText(R.string.app_empty_status)
        }
    }

    override fun initListener() {
        val statusView = findViewById<MultiStatusView>(R.id.statusView)!!
        // A tap on the error or empty status asks for the categories again.
        statusView.setOnClickListener {
            statusView.setStatus(MultiStatusView.STATUS_LOADING)
            viewModel.requestCategoryList()
        }
        // Every answer replaces the pager's adapter. So a repeated request that succeeds builds
        // the tabs anew from the latest list.
        viewModel.categoryList.observe(this, Observer {
            val categories = it?.categories
            if (categories.isNullOrEmpty()) {
                // A null response or a negative code counts as a failed request and shows the
                // error text. A response with code 0 or more but no categories shows the empty
                // text. For example, code -1 gives the error text, and code 0 with an empty list
                // gives the empty text.
                statusView.setStatus(if (it == null || it.code < 0) MultiStatusView.STATUS_ERROR else MultiStatusView.STATUS_EMPTY)
                return@Observer
            }
            statusView.visibility = View.GONE
            showCategories(categories)
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        findViewById<MultiStatusView>(R.id.statusView)!!.setStatus(MultiStatusView.STATUS_LOADING)
        viewModel.requestCategoryList()
    }

    private fun showCategories(categories: List<TmpBgCategory>) {
        val viewPager = findViewById<ViewPager>(R.id.viewPager)!!
        // Only the shown page is resumed, so each category loads its videos when it is first shown.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = categories.size

            override fun getItem(position: Int): Fragment = TmpBgCategoryFragment.newInstance(categories[position])

            // setupWithViewPager takes the tab labels from these titles, one per category in the
            // server's order.
            override fun getPageTitle(position: Int): CharSequence? = categories[position].name
        }
        findViewById<TabLayout>(R.id.tabLayout)!!.setupWithViewPager(viewPager)
    }
}
