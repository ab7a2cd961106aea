/*
 * Fetches an image over HTTP, decodes it, and posts it through the handler so the entity gets it
 * on that handler's thread.
 */
package com.opensource.svgaplayer

import android.graphics.BitmapFactory
import android.os.Handler
import java.net.HttpURLConnection
import java.net.URL

class DynamicImageLoader(val entity: SVGADynamicEntity, val url : String, val handler: Handler, val forKey: String) : () -> Unit {
    override fun invoke() {
        try {
            val urlObj = URL(url)
            val conn = urlObj.openConnection()
            // Non-HTTP URLs give null here, so nothing is fetched.
            val httpConnection = conn as? HttpURLConnection
            httpConnection?.apply {
                setConnectTimeout(20000)
                setRequestMethod("GET")
                connect()
                BitmapFactory.decodeStream(inputStream)?.also {
                    handler.post(BitmapPostRunnable(it, this@DynamicImageLoader))
                }
                inputStream.close()
            }
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }
}
