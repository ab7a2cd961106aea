package media

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/** Decodes a picture file; null when it is missing or no picture. */
object BitmapFileLoader {
    fun load(path: String): Bitmap? {
        return BitmapFactory.decodeFile(path)
    }
}
