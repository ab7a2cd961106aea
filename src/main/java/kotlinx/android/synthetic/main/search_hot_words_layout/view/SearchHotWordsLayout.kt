/*
 * These are View extensions: each searches the receiver and its descendants by id, so call them on
 * the view that holds this layout. A missing id throws NullPointerException from !!.
 */
package kotlinx.android.synthetic.main.search_hot_words_layout.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ai.fly.material.home.R
import com.ai.fly.material.home.search.widget.LineBreakLayout
import com.ai.fly.material.home.search.widget.SearchHistoryLayout

/**
 * The views of layout search_hot_words_layout that a view holding it reads by id.
 */
val View.mBtnDeleteHistoryIv: ImageView
    get() = findViewById(R.id.mBtnDeleteHistoryIv)!!

val View.mHistoryLabelTv: TextView
    get() = findViewById(R.id.mHistoryLabelTv)!!

/**
 * The history and hot-word areas are typed SearchHistoryLayout and LineBreakLayout rather than
 * plain views.
 */
val View.mHistoryLayout: SearchHistoryLayout
    get() = findViewById(R.id.mHistoryLayout)!!

val View.mHotSearchLabelTv: TextView
    get() = findViewById(R.id.mHotSearchLabelTv)!!

val View.mSearchHotLayout: LineBreakLayout
    get() = findViewById(R.id.mSearchHotLayout)!!
