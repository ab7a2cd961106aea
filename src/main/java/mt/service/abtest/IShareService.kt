/*
 * Contract for opening a share screen for an image or video path, with a separate init step taking
 * a context.
 */
package mt.service.abtest

import android.content.Context
import androidx.annotation.Keep

@Keep
interface IShareService {

    fun init(context: Context)

    fun startShareActivityByImage(context: Context?, path: String)

    fun startShareActivityByVideo(context: Context?, path: String)
}
