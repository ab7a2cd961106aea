/*
 * Binds each ImageBucket to a single TextView row that shows its title and picture count. A tap on
 * that row calls the host activity's showSingleAlbum with the bucket.
 */
package com.bi.minivideo.main.camera.localvideo.albumchoose.recyclerviewadapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import base.core.feature.media.local.album.bucket.data.ImageBucket
import com.bi.minivideo.main.R
import com.bi.minivideo.main.camera.localvideo.albumchoose.AvatarChooseAlbumActivity

/**
 * The list of picture folders; a tap opens the folder's pictures.
 */
class AllAlbumRVAdapter(private val activity: AvatarChooseAlbumActivity) : RecyclerView.Adapter<AllAlbumRVAdapter.BucketHolder>() {
    private var data: List<ImageBucket> = emptyList()

    /**
     * Stores the list by reference and sends no change notice, so the rows refresh only when the
     * adapter is notified.
     */
    fun setData(data: MutableList<ImageBucket>) {
        this.data = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BucketHolder =
        BucketHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_all_album, parent, false) as TextView)

    override fun onBindViewHolder(holder: BucketHolder, position: Int) {
        val bucket = data[position]
        // The count passed is images.size, so an empty bucket shows 0.
        holder.name.text = activity.getString(R.string.album_bucket_item, bucket.title, bucket.images.size)
        holder.name.setOnClickListener { activity.showSingleAlbum(bucket) }
    }

    override fun getItemCount() = data.size

    class BucketHolder(val name: TextView) : RecyclerView.ViewHolder(name)
}
