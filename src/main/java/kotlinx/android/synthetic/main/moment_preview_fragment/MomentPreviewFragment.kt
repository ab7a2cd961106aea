/*
 * Each non-null property calls requireView().findViewById on every read. Reading one before the
 * view is created or after it is destroyed throws IllegalStateException, and a missing id throws
 * NullPointerException from !!. bufferLoadingView alone uses view?. and yields null instead. The
 * counters come in icon and number pairs: favor, comment, download, share and WhatsApp.
 */
package kotlinx.android.synthetic.main.moment_preview_fragment

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ai.fly.video.R
import com.ai.fly.video.widget.PreviewVodView
import com.bi.baseui.imageview.XuanCircleImageView
import com.dralavo.vod.ui.VideoBufferLoadingView
import com.opensource.svgaplayer.SVGAImageView

/**
 * The views of layout moment_preview_fragment that a preview page reads by id.
 */
val Fragment.vodPlayerView: PreviewVodView
    get() = requireView().findViewById<PreviewVodView>(R.id.vodPlayerView)!!

val Fragment.favorAnimationView: ImageView
    get() = requireView().findViewById<ImageView>(R.id.favorAnimationView)!!

val Fragment.userAvatarCiv: XuanCircleImageView
    get() = requireView().findViewById<XuanCircleImageView>(R.id.userAvatarCiv)!!

val Fragment.favorIv: ImageView
    get() = requireView().findViewById<ImageView>(R.id.favorIv)!!

/**
 * favorNumberTv, commentNumberTv, downloadNumberTv, shareNumberTv and whatsAppNumberTv are
 * TextView, so each count is shown as text set on them.
 */
val Fragment.favorNumberTv: TextView
    get() = requireView().findViewById<TextView>(R.id.favorNumberTv)!!

val Fragment.commentIv: ImageView
    get() = requireView().findViewById<ImageView>(R.id.commentIv)!!

val Fragment.commentNumberTv: TextView
    get() = requireView().findViewById<TextView>(R.id.commentNumberTv)!!

val Fragment.downloadIv: ImageView
    get() = requireView().findViewById<ImageView>(R.id.downloadIv)!!

val Fragment.downloadNumberTv: TextView
    get() = requireView().findViewById<TextView>(R.id.downloadNumberTv)!!

/**
 * The two share icons are SVGAImageView rather than ImageView, so they can play that library's
 * SVGA animations.
 */
val Fragment.videoShareIv: SVGAImageView
    get() = requireView().findViewById<SVGAImageView>(R.id.videoShareIv)!!

val Fragment.shareNumberTv: TextView
    get() = requireView().findViewById<TextView>(R.id.shareNumberTv)!!

val Fragment.whatsAppShareIv: SVGAImageView
    get() = requireView().findViewById<SVGAImageView>(R.id.whatsAppShareIv)!!

val Fragment.whatsAppNumberTv: TextView
    get() = requireView().findViewById<TextView>(R.id.whatsAppNumberTv)!!

val Fragment.videoMakeRL: RelativeLayout
    get() = requireView().findViewById<RelativeLayout>(R.id.videoMakeRL)!!

/**
 * materialCoverIv, templateMakeIcon, materialName and arrowIv are separate ids. Reading all four
 * does four tree searches, so keep them in locals when they are used together.
 */
val Fragment.materialCoverIv: ImageView
    get() = requireView().findViewById<ImageView>(R.id.materialCoverIv)!!

val Fragment.templateMakeIcon: ImageView
    get() = requireView().findViewById<ImageView>(R.id.templateMakeIcon)!!

val Fragment.materialName: TextView
    get() = requireView().findViewById<TextView>(R.id.materialName)!!

val Fragment.arrowIv: ImageView
    get() = requireView().findViewById<ImageView>(R.id.arrowIv)!!

val Fragment.addCommentRl: RelativeLayout
    get() = requireView().findViewById<RelativeLayout>(R.id.addCommentRl)!!

/** Inside the player view; null before the view exists. */
val Fragment.bufferLoadingView: VideoBufferLoadingView?
    get() = view?.findViewById(R.id.bufferLoadingView)
