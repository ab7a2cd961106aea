// Stand-in for the editor SDK's InputResourceHelper, which no registry serves: only what the image
// input calls, the picture that an input starts with.
package sdk.videoeditor.core.base.utils

import com.yy.bi.videoeditor.mediapicker.UriResource
import com.yy.bi.videoeditor.pojo.InputBean
import java.io.File

object InputResourceHelper {

    /** The input's own picture when its path names a file that exists, else null. */
    @JvmStatic
    fun getDefaultResource(inputBean: InputBean): UriResource? {
        val path = inputBean.path
        if (path.isNullOrEmpty() || !File(path).isFile) {
            return null
        }
        return UriResource(path, 0)
    }
}
