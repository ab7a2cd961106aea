/*
 * Each property calls the activity's findViewById on every read and asserts non-null. Reading one
 * before setContentView, or with a missing id, throws NullPointerException.
 */
package kotlinx.android.synthetic.main.search_activity

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ai.fly.material.home.R
import com.ai.fly.material.home.search.widget.SearchKeywordLayout

/**
 * The views of layout search_activity that an activity showing it reads by id.
 */
val Activity.mRv: RecyclerView
    get() = findViewById(R.id.mRv)!!

val Activity.mSearchViewEt: EditText
    get() = findViewById(R.id.mSearchViewEt)!!

val Activity.mSearchHotWordsLayout: SearchKeywordLayout
    get() = findViewById(R.id.mSearchHotWordsLayout)!!

/**
 * setting_activity also declares Activity.mBtnBackIv against another module's R, so the import
 * picks which id is read.
 */
val Activity.mBtnBackIv: ImageView
    get() = findViewById(R.id.mBtnBackIv)!!

val Activity.mBtnSearchTv: TextView
    get() = findViewById(R.id.mBtnSearchTv)!!

val Activity.adFl: RelativeLayout
    get() = findViewById(R.id.adFl)!!
