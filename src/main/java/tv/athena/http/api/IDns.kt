/*
 * Resolves a host name to its addresses and may throw UnknownHostException.
 */
package tv.athena.http.api

import java.net.InetAddress
import java.net.UnknownHostException

interface IDns {
    @Throws(UnknownHostException::class)
    fun lookup(hostName: String?): MutableList<InetAddress>?
}
