/*
 * Groups preset scale factors and bitmap pixel configurations as nested holders; the outer class
 * has no behaviour.
 */
package tv.athena.util.image

import android.graphics.Bitmap

class ImageUtils {



    class ImageScale(val scale: Float) {

        companion object {
            /**
             * Each preset is one shared instance; scales run 1, 0.5, 0.3 and 0.1 from ORIGINAL to
             * MEDIUM.
             */
            val ORIGINAL = ImageScale(1f)
            val NORMAL = ImageScale(0.5f)
            val SMALL = ImageScale(0.3f)
            val MEDIUM = ImageScale(0.1f)
        }
    }

    class ImageConfig(val bitmapConfig: Bitmap.Config) {

        companion object {
            val RGB_LOW_QUALITY =
                ImageConfig(Bitmap.Config.RGB_565)
            val RGB_HIGH_QUALITY =
                ImageConfig(Bitmap.Config.ARGB_8888)
        }
    }

    companion object {


    }
}
