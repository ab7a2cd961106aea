package kotlinx.android.synthetic.main.pay_inapp_sub_banner

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.ai.fly.pay.R

/**
 * The views of layout pay_inapp_sub_banner that a fragment showing it reads by id.
 */
val Fragment.defaultIv: ImageView
    get() = requireView().findViewById<ImageView>(R.id.defaultIv)!!
