/*
 * Each read searches the fragment's current view by id and throws when the fragment has no view or
 * the id is absent.
 */
package kotlinx.android.synthetic.main.fragment_tm_effect_main

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dralavo.templatemaker.R
import com.dralavo.templatemaker.widget.SwappableViewPager
import com.google.android.material.tabs.TabLayoutEx

/**
 * The views of layout fragment_tm_effect_main that the effect panel reads by id.
 */
val Fragment.effectPlayBtn: ImageView
    get() = requireView().findViewById<ImageView>(R.id.effectPlayBtn)!!

/**
 * The three action buttons are TextView, so their labels can be changed directly.
 */
val Fragment.autoCutBtn: TextView
    get() = requireView().findViewById<TextView>(R.id.autoCutBtn)!!

val Fragment.bgMusicBtn: TextView
    get() = requireView().findViewById<TextView>(R.id.bgMusicBtn)!!

val Fragment.addPhotoBtn: TextView
    get() = requireView().findViewById<TextView>(R.id.addPhotoBtn)!!

/**
 * Typed TabLayoutEx, unlike the SlidingTabLayout of the same name in the sticker layout package;
 * the import decides which one a file uses.
 */
val Fragment.tabLayout: TabLayoutEx
    get() = requireView().findViewById<TabLayoutEx>(R.id.tabLayout)!!

val Fragment.contentViewPager: SwappableViewPager
    get() = requireView().findViewById<SwappableViewPager>(R.id.contentViewPager)!!
