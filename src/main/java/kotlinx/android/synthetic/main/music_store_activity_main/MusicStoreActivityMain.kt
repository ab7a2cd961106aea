package kotlinx.android.synthetic.main.music_store_activity_main

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.bi.musicstore.R
import com.flyco.tablayout.SlidingTabLayout

/**
 * The views of layout music_store_activity_main that the music store screen reads by id; null
 * before the layout is set.
 */
val Activity.viewPager: ViewPager?
    get() = findViewById(R.id.viewPager)

val Activity.slidingTabLayout: SlidingTabLayout?
    get() = findViewById(R.id.slidingTabLayout)

val Activity.adContainer: FrameLayout
    get() = findViewById(R.id.adContainer)!!

val Activity.titleBarLeftBtn: ImageView?
    get() = findViewById(R.id.titleBarLeftBtn)

val Activity.titleBarRightBtn: ImageView
    get() = findViewById(R.id.titleBarRightBtn)!!

val Activity.searchLayout: View?
    get() = findViewById(R.id.searchLayout)
