/*
 * Binds each picture path to an ImageView row, which Glide loads cropped to fill the view. A tap
 * calls the host activity's showImageEditor with that path.
 */
package com.bi.minivideo.main.camera.localvideo.albumchoose.recyclerviewadapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bi.minivideo.main.R
import com.bi.minivideo.main.camera.localvideo.albumchoose.AvatarChooseAlbumActivity
import com.bumptech.glide.Glide

/**
 * The pictures of one folder; a tap opens the picture in the avatar editor.
 */
class SingleAlbumRVAdapter(private val activity: AvatarChooseAlbumActivity) : RecyclerView.Adapter<SingleAlbumRVAdapter.ImageHolder>() {
    private var data: List<String> = emptyList()

    /**
     * Keeps the given list by reference and sends no change notice, so the rows refresh only after
     * the adapter is notified.
     */
    fun setData(data: ArrayList<String>) {
        this.data = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder =
        ImageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_single_album, parent, false) as ImageView)

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        val path = data[position]
        // Glide is tied to the activity, so its loads follow the activity's lifecycle.
        Glide.with(activity).load(path).centerCrop().into(holder.image)
        holder.image.setOnClickListener { activity.showImageEditor(path) }
    }

    override fun getItemCount() = data.size

    class ImageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)
}
