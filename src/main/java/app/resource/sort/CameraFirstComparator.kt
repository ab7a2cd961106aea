/*
 * Orders local resources so items in the DCIM camera folder come before all others, and within
 * each group newer items come first by dateAdded.
 */
package app.resource.sort

import android.os.Environment
import com.template.edit.resourceselector.loader.LocalResource
import java.io.File
import java.util.Comparator
import java.util.Locale

class CameraFirstComparator : Comparator<LocalResource> {
    private val cameraDirPath = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath
            + File.separator + "camera")

    override fun compare(
        o1: LocalResource?,
        o2: LocalResource?
    ): Int {
        val is1CameraDir = o1.isInCameraDir()
        val is2CameraDir = o2.isInCameraDir()
        if (is1CameraDir && is2CameraDir) {
            // Descending by dateAdded: 100 versus 200 returns 1, placing the 200 item first; a
            // null resource counts as dateAdded 0.
            return if ((o1?.dateAdded ?: 0) < (o2?.dateAdded ?: 0)) 1 else if ((o1?.dateAdded
                    ?: 0) == (o2?.dateAdded ?: 0)
            ) 0 else -1
        } else if (is1CameraDir && !is2CameraDir) {
            return -1
        } else if (!is1CameraDir && is2CameraDir) {
            return 1
        }

        return if ((o1?.dateAdded ?: 0) < (o2?.dateAdded ?: 0)) 1 else if ((o1?.dateAdded
                ?: 0) == (o2?.dateAdded ?: 0)
        ) 0 else -1
    }

    /**
     * A null resource or path counts as outside the camera folder; otherwise the DCIM camera
     * prefix or a case-insensitive dcim/camera substring matches.
     */
    private fun LocalResource?.isInCameraDir(): Boolean {
        val nonNullPath = this?.path ?: return false
        val startsWith = nonNullPath.startsWith(cameraDirPath)
        return if (startsWith) {
            true
        } else {
            nonNullPath.lowercase(Locale.ENGLISH).contains("dcim/camera")
        }
    }
}
