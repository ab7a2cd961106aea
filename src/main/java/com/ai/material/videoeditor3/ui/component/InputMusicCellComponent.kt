/*
 * Compact cell form of the music input: a cover image, with the shadow and tips views shown only
 * while music is chosen. A tap on the tips, shadow or root view stops playback, turns off
 * closeable and pause modes, then opens the music picker and logs a statistics event. createView
 * fills the lateinit views that bindViews and showMusic use.
 */
package com.ai.material.videoeditor3.ui.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ai.material.videoeditor3.R
import com.bumptech.glide.Glide
import com.yy.bi.videoeditor.interfaces.VeServices
import com.yy.bi.videoeditor.mediapicker.MusicBean

class InputMusicCellComponent(context: Context, container: ViewGroup) : InputMusicComponent(context, container) {

    /**
     * Null restores the add-music icon and hides both overlays; otherwise the cover is loaded from
     * imgUrl, and tipsView only changes visibility, never text.
     */
    override fun showMusic(bean: MusicBean?) {
        if (bean == null) {
            imageView.setImageResource(R.drawable.video_editor_ic_add_music)
            shadowView.visibility = View.GONE
            tipsView.visibility = View.GONE
        } else {
            Glide.with(imageView)
                .load(bean.imgUrl)
                .into(imageView)
            shadowView.visibility = View.VISIBLE
            tipsView.visibility = View.VISIBLE
        }
    }

    /**
     * Empty body: an item click does nothing here, so picking starts only from the listener set in
     * bindViews.
     */
    override fun onItemClick() {

    }

    override fun bindViews() {
        val listener = View.OnClickListener {
            stopPlayMusic()
            setCloseable(false)
            setPauseMode(false)
            // Limits the choice to inputBean2.maxLength and mp3 or aac files, with this
            // component's instanceId as the request code.
            mediaPicker.startMusicPickerForResult(fragment, inputBean2.maxLength, arrayOf("mp3", "aac"), this.instanceId)
            VeServices.getInstance().statistics.onEvent("MaterialLocalVideoSelectMusic", key)
        }
        // imageView gets no listener of its own, so a tap on it alone does not reach this
        // listener.
        tipsView.setOnClickListener(listener)
        shadowView.setOnClickListener(listener)
        rootView.setOnClickListener(listener)
    }

    lateinit var rootView: View
    lateinit var imageView: ImageView
    lateinit var shadowView: View
    lateinit var tipsView: View
    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        rootView = inflater.inflate(R.layout.video_editor_3_music_cell, container, false)
        imageView = rootView.findViewById(R.id.image_view)!!
        shadowView = rootView.findViewById(R.id.shadow_view)!!
        tipsView = rootView.findViewById(R.id.tips_view)!!
        return rootView
    }
}
