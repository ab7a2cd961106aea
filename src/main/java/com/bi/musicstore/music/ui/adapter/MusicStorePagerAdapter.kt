/*
 * Builds the store's tab pages: page 0 is the device's music and each later page shows one
 * category from the server. The categories come from MusicStoreViewModel's fetchCategory, observed
 * on the activity; each new list replaces data and refreshes both the pager and the activity's
 * sliding tab layout.
 */
package com.bi.musicstore.music.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bi.musicstore.R
import com.bi.musicstore.music.MusicCategory
import com.bi.musicstore.music.ui.MusicCategoryFragment
import com.bi.musicstore.music.ui.MusicLocalFragment
import com.bi.musicstore.music.ui.vm.MusicStoreViewModel
import kotlinx.android.synthetic.main.music_store_activity_main.slidingTabLayout

/**
 * The store's pages: the device's music first, then one page per category from the server.
 */
class MusicStorePagerAdapter(private val activity: FragmentActivity, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var data: List<MusicCategory> = emptyList()
        private set

    /**
     * Until the first list arrives only the local page exists.
     */
    init {
        ViewModelProvider(activity).get(MusicStoreViewModel::class.java).fetchCategory()
            .observe(activity, Observer {
                data = it
                notifyDataSetChanged()
                activity.slidingTabLayout?.notifyDataSetChanged()
            })
    }

    /**
     * One extra page for the local tab, so with 3 categories there are 4 pages and page 2 shows
     * data[1].
     */
    override fun getCount() = data.size + 1

    override fun getItem(position: Int): Fragment {
        return if (position == 0) MusicLocalFragment() else MusicCategoryFragment.newInstance(data[position - 1])
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (position == 0) activity.getString(R.string.music_store_local) else data[position - 1].name
    }
}
