package kotlinx.android.synthetic.main.fragment_screen_push_video

import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import androidx.fragment.app.Fragment
import com.midaza.push.R

/**
 * The views of layout fragment_screen_push_video that a fragment showing it reads by id.
 */
val Fragment.contentVp: ViewPager
    get() = requireView().findViewById<ViewPager>(R.id.contentVp)!!

val Fragment.closeIv: ImageView
    get() = requireView().findViewById<ImageView>(R.id.closeIv)!!
