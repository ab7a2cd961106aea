/*
 * Feeds a RecyclerView an apparently endless repeat of the video captions. Each position maps back
 * to a list index by remainder. A tap reports that index and its caption to whatever listener is
 * set when the tap happens.
 */
package com.video.proxy.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.video.proxy.R
import com.video.proxy.viewmodel.BillingUiViewModel

/**
 * The captions of the header's videos as an endless row: positions wrap around the list, and a
 * tap reports the caption's index in the list and its text.
 */
class ScollerAdapter(val context: Context, val list: List<BillingUiViewModel.PurchaseVideo>) :
        RecyclerView.Adapter<ScollerAdapter.ScollerHolder>() {

    interface ItemClickListener {
        fun itemClick(position: Int, text: String)
    }

    private var itemClickListener: ItemClickListener? = null

    fun setItemClickListener(listener: ItemClickListener?) {
        itemClickListener = listener
    }

    /**
     * An empty list gives no items, which also keeps the remainder below from dividing by zero.
     */
    override fun getItemCount(): Int = if (list.isEmpty()) 0 else Int.MAX_VALUE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScollerHolder {
        return ScollerHolder(LayoutInflater.from(context).inflate(R.layout.item_sub_scoller, parent, false))
    }

    override fun onBindViewHolder(holder: ScollerHolder, position: Int) {
        // With three captions, position 7 shows index 1.
        val index = position % list.size
        val text = list[index].text
        holder.textView.text = text
        // The listener is read at tap time, so one set after binding still gets the tap.
        holder.itemView.setOnClickListener { itemClickListener?.itemClick(index, text) }
    }

    class ScollerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById<TextView>(R.id.scoller_text)!!
    }
}
