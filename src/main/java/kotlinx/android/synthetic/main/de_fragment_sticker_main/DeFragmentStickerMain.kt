/*
 * Each read searches the fragment's live view by id and throws when there is no view or the id is
 * absent.
 */
package kotlinx.android.synthetic.main.de_fragment_sticker_main

import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dralavo.davinci.R
import com.flyco.tablayout.SlidingTabLayout

/**
 * The views of layout de_fragment_sticker_main that a fragment showing it reads by id.
 */
val Fragment.viewPager: ViewPager
    get() = requireView().findViewById<ViewPager>(R.id.viewPager)!!

/**
 * Typed SlidingTabLayout. fragment_tm_effect_main also declares Fragment.tabLayout with another
 * type, so the import decides which one a file gets.
 */
val Fragment.tabLayout: SlidingTabLayout
    get() = requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)!!

val Fragment.progressBar: ProgressBar
    get() = requireView().findViewById<ProgressBar>(R.id.progressBar)!!

val Fragment.retryBtn: View
    get() = requireView().findViewById<View>(R.id.retryBtn)!!
