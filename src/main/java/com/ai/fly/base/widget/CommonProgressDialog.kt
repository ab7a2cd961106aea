/*
 * Dialog showing a percentage ring and an optional message. Both values are kept in fields, so
 * values set before the dialog is created are applied when onCreate sets the layout and replays
 * both setters.
 */
package com.ai.fly.base.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.ai.fly.base.R
import java.util.Locale

class CommonProgressDialog : Dialog {

    private var progress: Int = 0

    private var message: CharSequence? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    fun getProgress() = progress
    /**
     * 设置当前的进度
     * @param progress 进度值(0~100)
     */
    fun setProgress(progress: Int) {
        // Maps 0..100 to the ring's 0..1 fraction and shows the number as text on the same view,
        // e.g. 42 gives 0.42 and "42%"; Locale.US keeps the digits ASCII.
        this.progress = progress
        findViewById<CircleProgressView>(R.id.circleProgressView)?.let {
            it.setProgress(progress / 100f)
        }

        findViewById<CircleProgressView>(R.id.circleProgressView)?.let {
            it.text = String.format(Locale.US, "%d%%", progress)
        }
    }

    /**
     * 设置消息
     * @param resId 消息的资源ID
     */
    fun setMessage(@StringRes resId: Int) {
        setMessage(context.resources.getText(resId))
    }

    /**
     * 设置消息
     * @param message 消息内容
     */
    fun setMessage(message: CharSequence?) {
        // A null message hides the text view instead of leaving an empty line.
        this@CommonProgressDialog.message = message
        findViewById<TextView>(R.id.messageTv)?.let {
            it.text = message
            it.visibility = if (message == null) View.GONE else View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_progress_dialog)

        // Clears the window background so only the layout's own drawing shows.
        window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        setProgress(progress)
        setMessage(message)
    }

}
