/*
 * Each property calls the dialog's findViewById on every read, so it works once the dialog's
 * content holds this layout. If the id is not found, !! throws NullPointerException.
 */
package kotlinx.android.synthetic.main.dialog_pay_make

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.ai.fly.R

/**
 * The views of layout dialog_pay_make that a dialog showing it reads by id.
 */
val Dialog.ivClose: View
    get() = findViewById<View>(R.id.ivClose)!!

/**
 * From here on every property is a TextView, so text can be set without a cast.
 */
val Dialog.tvContinue: TextView
    get() = findViewById<TextView>(R.id.tvContinue)!!

val Dialog.tvReturnOriginPriceTip: TextView
    get() = findViewById<TextView>(R.id.tvReturnOriginPriceTip)!!

val Dialog.tvRealPrice: TextView
    get() = findViewById<TextView>(R.id.tvRealPrice)!!

val Dialog.tvTip3: TextView
    get() = findViewById<TextView>(R.id.tvTip3)!!

val Dialog.tvTotalPrice: TextView
    get() = findViewById<TextView>(R.id.tvTotalPrice)!!

val Dialog.tvTime: TextView
    get() = findViewById<TextView>(R.id.tvTime)!!
