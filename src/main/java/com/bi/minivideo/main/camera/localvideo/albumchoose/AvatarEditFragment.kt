package com.bi.minivideo.main.camera.localvideo.albumchoose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bi.minivideo.main.R
import com.bumptech.glide.Glide

/**
 * Shows the picture chosen for the avatar ("IMAGE_PATH"); confirming ends the choice with a
 * result, cancelling goes back to the album, or closes the screen for a picture just taken.
 */
class AvatarEditFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_avatar_edit, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val host = activity as AvatarChooseAlbumActivity
        Glide.with(this).load(arguments?.getString("IMAGE_PATH")).fitCenter()
            .into(view.findViewById<ImageView>(R.id.avatar_edit_image)!!)
        view.findViewById<View>(R.id.avatar_edit_confirm)!!.setOnClickListener { host.finishWithResult() }
        view.findViewById<View>(R.id.avatar_edit_cancel)!!.setOnClickListener {
            if (arguments?.getBoolean(AvatarChooseAlbumActivity.BITMAP_AFTER_TAKE_PHOTO) == true) {
                host.finish()
            } else {
                host.popImageTargetFragment()
            }
        }
    }
}
