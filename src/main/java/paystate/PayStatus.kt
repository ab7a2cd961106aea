package paystate

import com.ai.fly.pay.PayService
import tv.athena.core.axis.Axis

/**
 * The user's pay state: 1 for a member, 0 otherwise.
 */
object PayStatus {
    @JvmStatic
    fun current(): Int = if (Axis.getService(PayService::class.java)?.isMember() == true) 1 else 0
}
