/*
 * Shows a loading dialog with a message and an image, animated when the image resource is an
 * AnimationDrawable. The setters store values in fields and update the views only if the layout
 * already exists. onCreate inflates the layout and replays the stored values, so the setters can
 * be called before show. show starts the animation after the dialog appears. dismiss stops the
 * animation and clears the image, but does nothing when the host activity is missing or destroyed.
 */
package com.velrolin.imageeditor

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import com.bumptech.glide.Glide
import com.dralavo.commonutil.util.ActivityUtil
import com.velrolin.imageeditor.R

open class VFlyDainciProgressDialog : Dialog {
    /**
     * Used by dismiss to find the host activity.
     */
    private var ctx: Context? = null

    private var message: CharSequence? = null
    private var imageViewWidth: Int? = null
    private var imageViewHeight: Int? = null
    private var mResId: Int? = null
    /**
     * Set only when the resource is an AnimationDrawable and the image view exists. stopAnimation
     * clears it.
     */
    private var animationDrawable: AnimationDrawable? = null

    constructor(context: Context) : super(context) {
        ctx = context
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        ctx = context
    }

    fun startAnimation() {
        if (animationDrawable == null) {
            return
        }
        animationDrawable!!.start()
        // Makes the frames loop instead of stopping on the last one.
        animationDrawable!!.isOneShot = false
    }

    fun stopAnimation() {
        if (animationDrawable != null) {
            animationDrawable!!.stop()
            animationDrawable!!.isOneShot = false
        }
        // Once the drawable is dropped and the view cleared, a later show has nothing to animate
        // until setImageResource runs again.
        animationDrawable = null
        (findViewById<View>(R.id.progressIv) as ImageView?)?.setImageDrawable(null)
    }

    override fun dismiss() {
        val activity = ActivityUtil.findActivity(ctx)
        // If no activity is found, or it is destroyed, nothing is dismissed and the animation
        // keeps running.
        if (activity == null || activity.isDestroyed) return
        super.dismiss()
        // The animation is stopped only after the window has been dismissed.
        stopAnimation()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vfly_davinci_progress_dialog)
        //去掉背景
        if (window != null) {
            // Makes the window background transparent so that only the layout's own background
            // shows.
            val v = window!!.decorView
            v?.setBackgroundColor(Color.TRANSPARENT)
        }
        // Replays the values stored before the layout existed. The message is applied even when
        // null, which hides the text view.
        setMessage(message)
        if (mResId != null) {
            setImageResource(mResId!!)
        }
        if (imageViewWidth != null && imageViewHeight != null) {
            setImageLayoutParams(imageViewWidth!!, imageViewHeight!!)
        }
    }

    open fun setImageLayoutParams(imageViewWidth: Int, imageViewHeight: Int) {
        this.imageViewWidth = imageViewWidth
        this.imageViewHeight = imageViewHeight
        // The sizes are stored first so that onCreate can apply them if the view does not exist
        // yet.
        val imageview = findViewById<View>(R.id.progressIv) as ImageView?

        if (imageview != null) {
            val lp = imageview.layoutParams
            // Converts dp to pixels and truncates. For example, 135 at density 2.75 gives 371.
            lp.width = (imageViewWidth * context.resources.displayMetrics.density).toInt()
            lp.height = (imageViewHeight * context.resources.displayMetrics.density).toInt()
            imageview.layoutParams = lp
        }
    }

    open fun setImageResource(resId: Int) {
        // Any exception while loading the resource is swallowed, and mResId still holds the new
        // id.
        try {
            this.mResId = resId
            var second: Drawable? = null
            if (context.resources != null) {
                second = context.resources.getDrawable(resId)
            }
            // An AnimationDrawable goes straight into the view and is kept for start and stop. Any
            // other drawable is loaded by Glide from the resource id.
            if (second != null && second is AnimationDrawable) {
                val imageview = findViewById<View>(R.id.progressIv) as ImageView?

                if (imageview != null) {
                    imageview.setImageDrawable(second)
                    animationDrawable = second
                }
            } else {
                val imageview = findViewById<View>(R.id.progressIv) as ImageView?
                if (imageview != null) {
                    // Clears the previous image before Glide's asynchronous load.
                    imageview.setImageBitmap(null)
                    Glide.with(context).load(resId).into(imageview)
                }
            }
        } catch (e: Exception) {
        }
    }

    fun setMessage(message: CharSequence?) {
        this.message = message
        val textView = findViewById<View>(R.id.messageTv) as TextView?
        if (textView != null) {
            textView.text = message
            // A null message hides the text view instead of leaving an empty line.
            textView.visibility = if (message == null) View.GONE else View.VISIBLE
        }
    }

    fun setMessage(@StringRes resId: Int) {
        setMessage(context.resources.getText(resId))
    }

    override fun show() {
        // On the first call, super.show creates the dialog and runs onCreate, so the animation
        // drawable is in place before startAnimation.
        super.show()
        startAnimation()
    }

}
