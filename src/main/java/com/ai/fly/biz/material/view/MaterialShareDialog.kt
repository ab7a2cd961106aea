/*
 * Builds the dialog's views from the material's biRequiredExt at construction; a tap on the share
 * button fetches the picture off the main thread and then calls the listener set at that moment,
 * if any.
 */
package com.ai.fly.biz.material.view

import android.app.Activity
import android.app.Dialog
import android.widget.ImageView
import android.widget.TextView
import com.ai.fly.R
import com.bi.basesdk.pojo.MaterialItem
import com.bumptech.glide.Glide
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * A material's share lock: its title, text and picture, and a share button that hands the share
 * listener the material, its share text and the picture's file, fetched first.
 */
class MaterialShareDialog(private val activity: Activity, private val item: MaterialItem) : Dialog(activity) {

    fun interface OnShareListener {
        fun onShare(item: MaterialItem, content: String?, shareFile: File?)
    }

    private var listener: OnShareListener? = null

    init {
        setContentView(R.layout.dialog_material_share)
        // With no biRequiredExt the title and text are set to null, so they show nothing, and
        // Glide is given a null model.
        val info = item.biRequiredExt
        findViewById<TextView>(R.id.share_title_tv)!!.text = info?.title
        findViewById<TextView>(R.id.share_desc_tv)!!.text = info?.desc
        Glide.with(activity).load(info?.img).into(findViewById<ImageView>(R.id.share_img_iv)!!)
        findViewById<TextView>(R.id.share_btn)!!.setOnClickListener { share() }
    }

    fun setOnShareListener(listener: OnShareListener?) {
        this.listener = listener
    }

    fun setOnShareClickListener(listener: OnShareListener?) = setOnShareListener(listener)

    private fun share() {
        val img = item.biRequiredExt?.img
        // No picture url gives an empty list, and a failed download is turned into one too, so the
        // listener then gets a null file rather than an error.
        val file = if (img.isNullOrEmpty()) Observable.just(listOf<File>())
        else Observable.fromCallable { listOf(Glide.with(activity).asFile().load(img).submit().get()) }
            .onErrorReturnItem(listOf())
        // The download blocks on get(), so it runs on the io scheduler; the listener is called
        // back on the main thread.
        file.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { files -> listener?.onShare(item, item.shareTitle, files.firstOrNull()) }
    }
}
