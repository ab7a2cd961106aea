/*
 * A dialog whose three buttons report through btnClickListener: BUTTON_POSITIVE, BUTTON_NEGATIVE,
 * or -99 for close. It also cycles the picture list every three seconds. A main-thread Handler
 * reposts nextPic; onStart starts that loop and onStop removes it. showPic and nextPic share
 * picIndex, so the loop always moves on from the picture last shown.
 */
package com.ai.fly.pay.inapp.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ai.fly.pay.R
import com.bumptech.glide.Glide

/**
 * Asked on leaving the subscription page: it loops through the goods' pictures and offers to go on
 * with the selected goods (BUTTON_POSITIVE, only when goods are selected), to leave (BUTTON_NEGATIVE)
 * or to close (-99). btnClickListener hears which.
 */
class PayExitDialog(
    context: Context,
    private val picList: List<Pic>?,
    private val subType: Int?,
    private val selectedSubId: String?
) : Dialog(context) {

    var btnClickListener: ((DialogInterface, Int) -> Unit)? = null

    /**
     * Main looper, so nextPic touches the views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var picIndex = 0
    private val nextPic = object : Runnable {
        override fun run() {
            // Wraps through showPic's modulo: with 3 pictures, index 2 + 1 gives 3 % 3 = 0.
            showPic(picIndex + 1)
            // Reposts itself, so the loop only ends through removeCallbacks.
            handler.postDelayed(this, BANNER_INTERVAL_MS)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pay_exit_dialog)
        val continueTv = findViewById<TextView>(R.id.continueTv)!!
        // Continue is enabled only when both the selected id and the type are known.
        continueTv.isEnabled = selectedSubId != null && subType != null
        continueTv.setOnClickListener { btnClickListener?.invoke(this, DialogInterface.BUTTON_POSITIVE) }
        findViewById<View>(R.id.leaveTv)!!.setOnClickListener { btnClickListener?.invoke(this, DialogInterface.BUTTON_NEGATIVE) }
        findViewById<View>(R.id.exitCloseIv)!!.setOnClickListener { btnClickListener?.invoke(this, -99) }
        showPic(0)
    }

    override fun onStart() {
        super.onStart()
        startBannerLoop()
    }

    override fun onStop() {
        super.onStop()
        stopBannerLoop()
    }

    fun startBannerLoop() {
        // Removing first keeps a repeated start from running two loops.
        handler.removeCallbacks(nextPic)
        // With zero or one picture there is nothing to cycle.
        if ((picList?.size ?: 0) > 1) handler.postDelayed(nextPic, BANNER_INTERVAL_MS)
    }

    fun stopBannerLoop() {
        handler.removeCallbacks(nextPic)
    }

    private fun showPic(index: Int) {
        val pics = picList
        // A null or empty list leaves the title and image untouched.
        if (pics.isNullOrEmpty()) return
        picIndex = index % pics.size
        val pic = pics[picIndex]
        findViewById<TextView>(R.id.picTitleTv)!!.text = pic.title
        Glide.with(context).load(pic.url).into(findViewById<ImageView>(R.id.picIv)!!)
    }

    companion object {
        private const val BANNER_INTERVAL_MS = 3000L
    }
}
