/*
 * Pages through a category's background videos. It is started with the list loaded so far, the
 * page number that list reached, the tapped video's id and whether more pages remain. When the
 * last video is selected while more remain and no request is out, the view model is asked for the
 * next page. The observer then appends that page and refreshes the pager. The activity lends its
 * single VodPerformer to its pages through provideComponent and releases it on destroy.
 */
package com.dralavo.templatemaker.bgcategory.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.ai.fly.biz.base.BizBaseActivity
import com.dralavo.templatemaker.R
import com.dralavo.templatemaker.bean.TmpBgVideo
import com.dralavo.vod.performer.VodPerformer
import lib.shared.vod.config.PlayerConfigBuilder
import material.component.MaterialComponentProvider

/**
 * A category's background videos one page each, from the one tapped on; the list goes on with the
 * category's next pages while it has more. Its pages play through the one performer it provides.
 */
class TmpBgCategoryDetailActivity : BizBaseActivity(), MaterialComponentProvider {

    companion object {
        private const val EXTRA_CATEGORY = "category"
        private const val EXTRA_LIST = "list"
        private const val EXTRA_PAGE = "page"
        private const val EXTRA_ID = "id"
        private const val EXTRA_HAS_MORE = "has_more"

        @JvmStatic
        fun start(context: Context, category: String?, list: List<TmpBgVideo>, page: Int, id: Long, hasMore: Boolean) {
            context.startActivity(Intent(context, TmpBgCategoryDetailActivity::class.java).apply {
                putExtra(EXTRA_CATEGORY, category)
                // Copied into an ArrayList, which is Serializable, so the whole list travels as
                // one extra. initData reads it back with getSerializableExtra.
                putExtra(EXTRA_LIST, ArrayList(list))
                putExtra(EXTRA_PAGE, page)
                putExtra(EXTRA_ID, id)
                putExtra(EXTRA_HAS_MORE, hasMore)
            })
        }
    }

    private val viewModel by lazy { ViewModelProviders.of(this)[TmpBgCategoryDetailViewModel::class.java] }
    private val performer by lazy { VodPerformer(this, PlayerConfigBuilder().build()) }
    private val videos = ArrayList<TmpBgVideo>()
    private var category: String? = null
    /**
     * The number of the last page loaded. It is 1 when the intent carries none, and the next
     * request asks for page + 1.
     */
    private var page = 1
    private var hasMore = false
    /**
     * True while a next-page request is out, so selecting the last video again sends no second
     * request.
     */
    private var loading = false

    override fun provideComponent(): VodPerformer = performer

    override fun getLayoutId(): Int = R.layout.activity_tmp_bg_category_detail

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        category = intent.getStringExtra(EXTRA_CATEGORY)
        @Suppress("UNCHECKED_CAST")
        (intent.getSerializableExtra(EXTRA_LIST) as? ArrayList<TmpBgVideo>)?.let { videos.addAll(it) }
        page = intent.getIntExtra(EXTRA_PAGE, 1)
        hasMore = intent.getBooleanExtra(EXTRA_HAS_MORE, false)

        val viewPager = findViewById<ViewPager>(R.id.viewPager)!!
        viewPager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = videos.size

            override fun getItem(position: Int): Fragment =
                TmpBgCategoryDetailFragment.newInstance(category ?: "", videos[position])
        }
        val id = intent.getLongExtra(EXTRA_ID, 0)
        // An id missing from the list gives -1, which coerceAtLeast turns into the first video.
        viewPager.currentItem = videos.indexOfFirst { it.id == id }.coerceAtLeast(0)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                loadMoreAt(position)
            }
        })
        viewModel.getCategoryDetail().observe(this, Observer {
            // Cleared even when the answer is null, so selecting the last video again can repeat a
            // failed request.
            loading = false
            val more = it?.videoPage ?: return@Observer
            page++
            hasMore = page < more.totalPageCount
            videos.addAll(more.list)
            // The adapter's count grows with the list, so the pager can move onto the appended
            // videos.
            viewPager.adapter?.notifyDataSetChanged()
        })
        // Also checked at start, so a list opened on its last video asks for the next page without
        // waiting for a page change.
        loadMoreAt(viewPager.currentItem)
    }

    /** The last page asks for the category's next page, in pages of the size the list used. */
    private fun loadMoreAt(position: Int) {
        if (position == videos.size - 1 && hasMore && !loading) {
            loading = true
            viewModel.loadCategoryDetail(category, page + 1, 35)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        performer.release()
    }
}
