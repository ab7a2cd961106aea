package com.ai.fly.pay.inapp.subscribe.material

import android.app.Activity
import android.content.Intent
import com.ai.fly.pay.PayService
import com.ai.fly.pay.inapp.InAppSubsActivity

/**
 * The subscription page opened by a locked material: the same goods, started by the material lock.
 * The page offers the same subscription whatever the material, so its id and bi id are not passed on.
 */
class MaterialSubPayActivity : InAppSubsActivity() {

    object launcher {
        @JvmStatic
        fun startForResult(activity: Activity, requestCode: Int, id: Int, bId: String) {
            val intent = Intent(activity, MaterialSubPayActivity::class.java)
                .putExtra("start_by", PayService.SUBPAY_START_BY_MATERIAL_LOCK)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
