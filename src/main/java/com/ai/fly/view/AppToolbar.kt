/*
 * Shows a toolbar's title and subtitle in custom TextViews inflated from a layout, not in the
 * built-in Toolbar title views. The init block reads the title and subtitle from the Toolbar
 * styled attributes, inflates the layout and blanks the built-in title. It then routes both values
 * through the overridden setters. Setters store the text in the two fields and write it to the
 * TextViews, getters read back from those views, and text appearance and colour calls are
 * forwarded to them.
 */
package com.ai.fly.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.ai.fly.base.R
import kotlin.jvm.JvmOverloads

class AppToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : Toolbar(context, attrs, defStyleAttr) {
    var titleText: CharSequence? = null
    var subTitleText: CharSequence? = null

    init {
        // The XML title and subtitle are read before inflation so they can be applied to the
        // custom views once those exist.
        val a = context.obtainStyledAttributes(attrs, androidx.appcompat.R.styleable.Toolbar, defStyleAttr, 0)
        titleText = a.getText(androidx.appcompat.R.styleable.Toolbar_title)
        subTitleText = a.getText(androidx.appcompat.R.styleable.Toolbar_subtitle)
        a.recycle()
        // The built-in title is blanked; titles are shown in the inflated custom views instead.
        inflate(context, R.layout.app_toolbar_title, this)
        overflowIcon = resources.getDrawable(R.drawable.ic_app_menu)

        super.setTitle("")
        // This goes through the overridden setTitle, so a null XML title leaves the layout's own
        // text in place.
        title = titleText
        setSubtitle(subTitleText)
    }

    override fun setTitle(resId: Int) {
        val cur = resources.getText(resId)
        title = cur
    }


    /**
     * A null title is stored in titleText but leaves the TextView's current text unchanged, so
     * getTitle still returns the earlier text.
     */
    override fun setTitle(title: CharSequence?) {
        this.titleText = title
        title?.let {
            findViewById<TextView>(R.id.toolbarTitleTv)?.text = it
        }
    }

    /**
     * Reads the view, not titleText, and gives null if the layout lacks the view.
     */
    override fun getTitle(): CharSequence? {
        return findViewById<TextView>(R.id.toolbarTitleTv)?.text
    }

    override fun setSubtitle(resId: Int) {
        val cur = resources.getText(resId)
        subtitle = cur
    }

    /**
     * A non-null subtitle makes the view visible; a null one does not hide it again.
     */
    override fun setSubtitle(subtitle: CharSequence?) {
        this.subTitleText = subtitle
        subtitle?.let {
            findViewById<TextView>(R.id.toolbarSubTitleTv)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.toolbarSubTitleTv)?.text = it
        }
    }


    /**
     * Falls back to an empty string when the subtitle view is not found.
     */
    override fun getSubtitle(): CharSequence {
        return findViewById<TextView>(R.id.toolbarSubTitleTv)?.text ?: ""
    }

    override fun setTitleTextAppearance(context: Context?, resId: Int) {
        findViewById<TextView>(R.id.toolbarTitleTv)?.setTextAppearance(context, resId)
    }

    override fun setSubtitleTextAppearance(context: Context?, resId: Int) {
        findViewById<TextView>(R.id.toolbarSubTitleTv)?.setTextAppearance(context, resId)
    }


    /**
     * Colour and appearance calls reach only the custom views, never the built-in ones.
     */
    override fun setTitleTextColor(color: ColorStateList) {
        findViewById<TextView?>(R.id.toolbarTitleTv)?.setTextColor(color)
    }

    override fun setSubtitleTextColor(color: ColorStateList) {
        findViewById<TextView>(R.id.toolbarSubTitleTv)?.setTextColor(color)
    }

    override fun setTitleTextColor(color: Int) {
        findViewById<TextView>(R.id.toolbarTitleTv)?.setTextColor(color)
    }

    override fun setSubtitleTextColor(color: Int) {
        findViewById<TextView?>(R.id.toolbarSubTitleTv)?.setTextColor(color)
    }


}
