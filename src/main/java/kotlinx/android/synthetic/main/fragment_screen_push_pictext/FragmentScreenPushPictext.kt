package kotlinx.android.synthetic.main.fragment_screen_push_pictext

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.midaza.push.R

/**
 * The views of layout fragment_screen_push_pictext that a fragment showing it reads by id.
 */
val Fragment.coverIv: ImageView
    get() = requireView().findViewById<ImageView>(R.id.coverIv)!!

val Fragment.closeIv: ImageView
    get() = requireView().findViewById<ImageView>(R.id.closeIv)!!

val Fragment.titleTv: TextView
    get() = requireView().findViewById<TextView>(R.id.titleTv)!!

val Fragment.subTitleTv: TextView
    get() = requireView().findViewById<TextView>(R.id.subTitleTv)!!
