package com.dralavo.venus

import android.os.Environment
import com.dralavo.commonutil.system.RuntimeContext
import java.io.File

/**
 * The external folder that the Venus models are read from, looked up once; release forgets it so
 * that the next use looks again.
 */
object ExternalStorageUtil {

    private var dir: File? = null

    @JvmStatic
    fun getDir(): File? {
        if (dir == null) {
            dir = RuntimeContext.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        }
        return dir
    }

    @JvmStatic
    fun release() {
        dir = null
    }
}
