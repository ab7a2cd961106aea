/*
 * Shows a five-second countdown dialog, 80% of the screen wide, that reports to an
 * AdDialogListener either that the countdown ran out or that the user tapped the skip button. The
 * timer starts from init, and each tick rewrites the positive label. Either ending calls dismiss,
 * which cancels and drops the timer so the other ending cannot fire afterwards.
 * setAdDialogInteractionListener must be called before the first tap or the timer's end, because
 * adListener is lateinit and both endings read it.
 */
package com.ai.fly.biz.widget

import android.app.Dialog
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ai.fly.R
import com.dralavo.commonutil.util.ScreenUtils

class AdCheckDialog @JvmOverloads constructor(
    context: FragmentActivity,
    themeId: Int = R.style.ProActionDialogTheme
) : Dialog(context, themeId),
    View.OnClickListener {

    private var countDownTimer: CountDownTimer? = null
    private var timeRemaining: Long = 0
    private lateinit var adListener: AdDialogListener

    init {
        setContentView(R.layout.dialog_rewaded_ad_check)
        findViewById<LinearLayout>(R.id.rootLl)!!.layoutParams =
            FrameLayout.LayoutParams((ScreenUtils.getScreenWidth() * 0.8f).toInt(), FrameLayout.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.negativeTv)!!.setOnClickListener(this)
        startCountdown(5)

    }


    fun startCountdown(seconds: Long) {
        countDownTimer = object : CountDownTimer(seconds * 1000, 50) {
            override fun onFinish() {
                if (context == null) {
                    return
                }
                adListener.onCountdownFinished()
                this@AdCheckDialog.dismiss()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Rounds up to whole seconds, so 4,980 ms shows 5 and 1,200 ms shows 2; the value
                // is always at least 1, so the label never reads 0.
                timeRemaining = millisUntilFinished / 1000 + 1

                findViewById<TextView>(R.id.positiveTv)!!.text =
                    String.format(context.getString(R.string.video_starting_in_text), timeRemaining)
            }

        }
        countDownTimer!!.start()
    }

    override fun dismiss() {
        super.dismiss()
        // Cancelling here after a skip stops onFinish from also reporting onCountdownFinished.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onClick(v: View) {
        when (v) {
            findViewById<TextView>(R.id.negativeTv) -> {
                adListener.onSkipped()
                dismiss()
            }
        }
    }

    fun setAdDialogInteractionListener(listener: AdDialogListener) {
        adListener = listener
    }

    interface AdDialogListener {
        /**
         * 倒计时结束
         */
        fun onCountdownFinished()

        /**
         * 跳过广告
         */
        fun onSkipped()
    }
}
