/*
 * Lays a ProgressBar centred over the activity's content frame and switches its visibility. init
 * must run before show or hide; until then, or if the content frame isn't found, the bar stays
 * null and both do nothing.
 */
package loadingview

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import loading.LoadingView

/**
 * A spinner laid over the activity's content.
 */
class ActivityLoadingView(private val activity: Activity) : LoadingView {

    private var progressBar: ProgressBar? = null

    override fun init() {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val bar = ProgressBar(activity)
        // Starts hidden, so init alone shows nothing until show is called.
        bar.visibility = View.GONE
        content.addView(bar, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        progressBar = bar
    }

    override fun show() {
        progressBar?.visibility = View.VISIBLE
    }

    override fun hide() {
        progressBar?.visibility = View.GONE
    }
}
