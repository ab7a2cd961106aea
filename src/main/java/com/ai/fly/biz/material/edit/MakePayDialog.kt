/*
 * Shows a modal pay offer with a two-minute countdown, a struck-through higher price, and continue
 * and close buttons that report to PayDialogListener. A java.util.Timer ticks every second on its
 * own thread, adds 1000 ms to currentTime and posts view updates through HandlerExt. At zero the
 * dialog dismisses itself and calls onTimeout. setUnlockPrice only works while the dialog is
 * showing and derives the struck-through price by dividing the paid amount by 0.3. dismiss cancels
 * the shared timer, which ends the countdown and makes any later scheduling throw.
 */
package com.ai.fly.biz.material.edit

import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.view.View
import com.ai.fly.R
import com.ai.fly.utils.HandlerExt
import com.bi.basesdk.util.DisplayUtils
import kotlinx.android.synthetic.main.dialog_pay_make.*
import logging.AppLogger
import stat.StatsHelper
import java.util.Timer
import java.util.TimerTask
import java.util.regex.Matcher
import java.util.regex.Pattern

class MakePayDialog(context: Context, private var listener: PayDialogListener? = null) : Dialog(context, R.style.ProActionDialogTheme) {
    val timer: Timer by lazy {
        Timer()
    }


    init {
        setContentView(R.layout.dialog_pay_make)
        // Neither back nor an outside touch closes it, so ivClose and the timeout are the only
        // ways out this class provides.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        val param = this.window?.attributes
        // Width is 80% of the screen, e.g. 1080 px gives 864.
        param?.width = (DisplayUtils.getScreenWidth(context) * 0.8f).toInt()
        this.window?.attributes = param

        ivClose.setOnClickListener {
            onCloseClicked(it)
        }

        tvContinue.setOnClickListener {
            onContinueClicked(it)
        }
        // Posting defers the countdown until the view's queue runs it; if dismiss has already
        // cancelled the timer, scheduling throws and startCountDown logs the error.
        tvContinue.post {
            postStartCountDown()
        }

        StatsHelper.getInstance().onEvent("MakePayDlgShow")
    }

    private fun onCloseClicked(view: View) {
        dismiss()
        listener?.onClose()
        StatsHelper.getInstance().onEvent("MakePayDlgClose")
    }

    private fun onContinueClicked(view: View) {
        // Unlike close, continue leaves the dialog open, and the listener decides what follows.
        listener?.onContinue()
        StatsHelper.getInstance().onEvent("MakePayDlgContinue")
    }

    private fun postStartCountDown() {
        startCountDown()
    }

    override fun dismiss() {
        super.dismiss()
        timer.cancel()
    }

    /**
     * While this is true, the timer keeps firing but currentTime does not advance, so the display
     * freezes.
     */
    var isPause = false
    private var currentTime = 0

    /**
     * Returns the position of the first ASCII digit, or -1 if there is none, e.g. "US$9.99" gives
     * 3.
     */
    fun indexOfDigit(str: String): Int {
        val p: Pattern = Pattern.compile("[0-9]")
        val m: Matcher = p.matcher(str)
        return if (m.find()) {
            m.start()
        } else {
            -1
        }
    }


    fun startCountDown() {
        try {
            timer.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    if (isPause) return
                    // The first tick fires at once because the delay is 0, so the first value
                    // shown is 119000 ms (01:59); the 120th tick reaches 0.
                    currentTime += 1000
                    val remainTime = TIME_DURATION - currentTime
                    AppLogger.info(TAG, "startCountDown remainTime $remainTime")
                    HandlerExt.post {
                        // The tip appears in the last quarter, from 30000 ms left, and stays
                        // visible afterwards.
                        if (remainTime <= (TIME_DURATION / 4)) {
                            tvReturnOriginPriceTip.visibility = View.VISIBLE

                        }
                        if (remainTime == 0L) {
                            dismiss()
                            listener?.onTimeout()
                        } else {
                            showRemainTime(remainTime)
                        }
                    }
                }
            }, 0, 1000)
        } catch (e: Exception) {
            AppLogger.error(TAG, "startCountDown exception ${e.message}")
            e.printStackTrace()
        }
    }

    fun setUnlockPrice(price: String?) {
        if (!isShowing) return
        if (price.isNullOrEmpty()) return
        tvRealPrice.text = price
        tvTip3.text = String.format(context.getString(R.string.make_unlock_video_template), price)

        try {
            val index = indexOfDigit(price)
            if (index < 0) {
                return
            }
            if (index >= price.length) {
                return
            }
            AppLogger.info("Test", "offsetIndex")
            val numberMatcher = Pattern.compile("[0-9][0-9.,]*").matcher(price)
            numberMatcher.find(index)
            val leftCurrencySymbol = price.substring(0, index)
            val rawNumber = numberMatcher.group()
            val rightCurrencySymbol = price.substring(numberMatcher.end())
            // A comma after the last dot, with at most two digits after it, is read as the decimal
            // mark. For "12,99 €" the comma is at 2 and the length is 5, so the number becomes
            // "12.99". "$1,234.50" keeps its dot and drops the commas to give "1234.50".
            val commaDecimal = rawNumber.lastIndexOf(',') > rawNumber.lastIndexOf('.') && rawNumber.length - rawNumber.lastIndexOf(',') <= 3
            val numberString = if (commaDecimal) rawNumber.replace(".", "").replace(',', '.') else rawNumber.replace(",", "")
            // For example, 12.99 / 0.3 gives "43.30" and 1234.50 / 0.3 gives "4115.00"; %.2f uses
            // the default locale's decimal mark.
            val originPrice = String.format("%.2f", numberString.toDouble() / 0.3)
            val totalPriceText = "$leftCurrencySymbol$originPrice$rightCurrencySymbol"
            tvTotalPrice.paint.flags = tvTotalPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            tvTotalPrice.text = totalPriceText
        } catch (e: Exception) {
            AppLogger.error(TAG, "setUnlockPrice exception ${e.message}")
            e.printStackTrace()
        }
    }

    fun showRemainTime(time: Long) {
        try {
            // For example, 90000 ms gives minute 1 and second "30", shown as "01:30"; under a
            // minute, the minutes print as 00.
            val minute = time / 1000 / 60
            val second = String.format("%02d", (time / 1000) % 60)
            if (minute > 0) {
                val minuteText = String.format("%02d", minute)
                tvTime.text = "$minuteText:${second}"
            } else {
                tvTime.text = "00:${second}"
            }
        } catch (e: Exception) {
            AppLogger.error(TAG, "showRemainTime exception ${e.message}")
        }
    }

    companion object {
        const val TAG = "MakePayDialog"
        const val TIME_DURATION = 60 * 2 * 1000L
    }
}
