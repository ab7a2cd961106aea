package kotlinx.android.synthetic.main.video_look_fragment

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.ai.fly.video.R
import com.ai.fly.video.widget.PreviewVodView

/**
 * The views of layout video_look_fragment that a look page reads by id.
 */
val Fragment.vodPlayerView: PreviewVodView
    get() = requireView().findViewById<PreviewVodView>(R.id.vodPlayerView)!!

val Fragment.videoShareIv: ImageView
    get() = requireView().findViewById<ImageView>(R.id.videoShareIv)!!

val Fragment.downloadIv: ImageView
    get() = requireView().findViewById<ImageView>(R.id.downloadIv)!!
