/*
 * These are Fragment extensions, so each read needs the fragment's view to exist and throws
 * otherwise. A missing id throws NullPointerException from !!, and each call repeats the
 * findViewById search.
 */
package kotlinx.android.synthetic.main.layout_video_share_bottom_dialog

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ai.fly.video.R

/**
 * The views of layout layout_video_share_bottom_dialog that the share sheet reads by id.
 */
val Fragment.shareRecycler: RecyclerView
    get() = requireView().findViewById<RecyclerView>(R.id.shareRecycler)!!

/**
 * The five actions after shareRecycler are plain View, used through View members without a cast.
 */
val Fragment.saveToDcim: View
    get() = requireView().findViewById<View>(R.id.saveToDcim)!!

val Fragment.deleteVideo: View
    get() = requireView().findViewById<View>(R.id.deleteVideo)!!

val Fragment.reportVideo: View
    get() = requireView().findViewById<View>(R.id.reportVideo)!!

val Fragment.copyLinks: View
    get() = requireView().findViewById<View>(R.id.copyLinks)!!

val Fragment.wallpaperVideo: View
    get() = requireView().findViewById<View>(R.id.wallpaperVideo)!!
