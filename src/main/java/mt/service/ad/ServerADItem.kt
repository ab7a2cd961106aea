/*
 * Describes one ad unit by id and type, with a weight defaulting to 0 and a style defaulting to
 * -1.
 */
package mt.service.ad

import androidx.annotation.Keep

@Keep
data class ServerADItem(val adUnitId:String, val adType:Int, val noizzAdWeight:Int = 0, val style:Int = -1)
