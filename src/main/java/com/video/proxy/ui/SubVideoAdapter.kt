/*
 * Backs a RecyclerView with Int.MAX_VALUE virtual positions that wrap onto list by modulo, loading
 * each item's image from its SubVideoInfo url through the IImageService that Axis supplies. A full
 * bind loads the image, while a bind with an Int payload only changes the image's visibility. The
 * three-argument onBindViewHolder stores the payloads on the holder before the two-argument
 * overload reads them. selectPos is the base that transformPosition builds on, and on ON_DESTROY
 * the adapter unregisters itself from a LifecycleOwner context and disposes disposable.
 */
package com.video.proxy.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import framework.base.util.log.Logger
import tv.athena.core.axis.Axis
import com.template.util.image.IImageService
import com.video.proxy.R
import io.reactivex.disposables.Disposable

class SubVideoAdapter(val context: Context, val list: List<SubVideoInfo>, cacheFile: String) : RecyclerView.Adapter<SubVideoAdapter.SubVideoHolder>(), LifecycleObserver {

    /**
     * Virtual index of the selected item; init leaves it as a multiple of list.size.
     */
    private var selectPos = 0

    init {
        // Start in the middle of the virtual range, aligned to a multiple of the list size
        for (i in Int.MAX_VALUE / 2 until Int.MAX_VALUE) {
            // For 3 items, Int.MAX_VALUE / 2 = 1073741823 already divides evenly; for 4 items the
            // loop stops at 1073741824. An empty list makes this modulo throw ArithmeticException.
            if (i % list.size == 0) {
                selectPos = i
                break
            }
        }
    }

    interface ISubItemClickListener {
        fun onItemInitFinish(position: Int)
    }

    fun setListener(listener: ISubItemClickListener?) {

    }

    fun pausePlayer() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        Logger.log("SubVideoAdapter", "onDestroy")
        if (context is LifecycleOwner) {
            context.lifecycle.removeObserver(this)
        }
        disposable?.dispose()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPasue() {
        Logger.log("SubVideoAdapter", "onPause")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        Logger.log("SubVideoAdapter", "onResume")
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(
        holder: SubVideoHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Must be set before super runs, because super calls the two-argument onBindViewHolder,
        // which reads these payloads to choose a partial bind.
        holder.payloads = payloads
        super.onBindViewHolder(holder, position, payloads)
    }


    fun mutePlayer(mute: Boolean) {

    }

    override fun onViewRecycled(holder: SubVideoHolder) {
        super.onViewRecycled(holder)
        Logger.log("SubVideoAdapter", "holder recycler, hasecode = ${holder.hashCode()}")
    }

    private var disposable: Disposable? = null

    fun transformPosition(position: Int): Int {
        // Integer division rounds selectPos down to the start of its block, so with selectPos
        // 1073741824 and 4 items, position 2 gives 1073741826.
        return (selectPos / list.size) * list.size + position
    }

    override fun onViewDetachedFromWindow(holder: SubVideoHolder) {
        super.onViewDetachedFromWindow(holder)
        // Restores the image that payload 1 may have hidden, so a reused holder never starts
        // without it.
        holder.imageView.visibility = View.VISIBLE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubVideoHolder {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.item_sub_video, parent, false)
        return SubVideoHolder(inflate)
    }

    override fun onViewAttachedToWindow(holder: SubVideoHolder) {
        super.onViewAttachedToWindow(holder)
        holder.imageView.visibility = View.VISIBLE
    }

    // Virtually endless list; positions wrap around the data list
    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }


    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: SubVideoHolder, position: Int) {
        if (!holder.payloads.isNullOrEmpty()) {
            // Only the first payload is read, and a non-Int payload throws ClassCastException; 1
            // hides the image, 3 shows it, and other values leave it unchanged.
            val type = holder.payloads?.get(0) as Int
            when (type) {
                1 -> {
                    holder.imageView.visibility = View.GONE
                }

                3 -> {
                    holder.imageView.visibility = View.VISIBLE
                }

                else -> {

                }
            }


        } else {
            Logger.log("SubVideoAdapter", "onBindViewHolder, pos = $position")
            holder.imageView.visibility = View.VISIBLE
            // Maps the virtual position to data, e.g. 1073741826 with 4 items gives index 2.
            val subVideoInfo = list.getOrNull(position % list.size)
            subVideoInfo?.let {
                Logger.log("SubVideoAdapter", "preview = ${it.url}")
                // If Axis returns no service, no image is loaded for this position.
                Axis.getService(IImageService::class.java)?.universalLoadUrl(
                    it.url,
                    holder.imageView,
                    placeholderId = R.drawable.material_header_placeholder_default,
                    from = -1
                )
            }
        }


    }

    fun select(position: Int) {
        // Repeating the same position does nothing; otherwise only the new position is rebound,
        // fully and without a payload.
        if (selectPos != position) {
            selectPos = position
            notifyItemChanged(position)
        }
    }

    class SubVideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var payloads: MutableList<Any>? = null
        /**
         * The !! makes holder creation throw if the layout lacks either id.
         */
        val videoContent: FrameLayout = itemView.findViewById<FrameLayout>(R.id.video_content)!!
        val imageView: ImageView = itemView.findViewById<ImageView>(R.id.sub_image)!!

    }

    companion object

}
