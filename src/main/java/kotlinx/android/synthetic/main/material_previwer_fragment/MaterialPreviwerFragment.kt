package kotlinx.android.synthetic.main.material_previwer_fragment

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.ai.fly.R
import com.ai.fly.video.widget.PreviewVodView

/**
 * The views of layout material_previwer_fragment that the material preview fragment reads by id.
 */
val Fragment.imageView: ImageView
    get() = requireView().findViewById<ImageView>(R.id.imageView)!!

val Fragment.videoPlayer: PreviewVodView
    get() = requireView().findViewById<PreviewVodView>(R.id.videoPlayer)!!
