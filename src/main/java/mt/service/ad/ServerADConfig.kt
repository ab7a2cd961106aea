/*
 * Server ad config for one id with a show flag, a weight defaulting to 0 and a nullable array of
 * ad items.
 */
package mt.service.ad

import androidx.annotation.Keep

@Keep
data class ServerADConfig(val id:Int, val show:Boolean, val noizzAdWeight:Int = 0, val adItems: Array<ServerADItem>?)
