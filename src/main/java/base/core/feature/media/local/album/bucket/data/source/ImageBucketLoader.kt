package base.core.feature.media.local.album.bucket.data.source

import android.provider.MediaStore
import base.core.feature.media.local.album.bucket.data.ImageBucket
import com.dralavo.commonutil.system.RuntimeContext
import io.reactivex.Maybe

/**
 * Reads the device's pictures from the media store, grouped by folder.
 */
object ImageBucketLoader {

    /**
     * Buckets come in the order of their newest picture; each holds its images as an ArrayList.
     * Completes empty when the media store gives no cursor.
     */
    @JvmStatic
    fun load(): Maybe<MutableList<ImageBucket>> = Maybe.create { emitter ->
        val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
        val cursor = RuntimeContext.getApplicationContext().contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
            MediaStore.Images.Media.DATE_MODIFIED + " DESC"
        )
        if (cursor == null) {
            emitter.onComplete()
            return@create
        }
        val buckets = LinkedHashMap<String, ArrayList<String>>()
        cursor.use {
            while (it.moveToNext()) {
                val path = it.getString(0) ?: continue
                val name = it.getString(1) ?: ""
                buckets.getOrPut(name) { ArrayList() }.add(path)
            }
        }
        emitter.onSuccess(buckets.map { ImageBucket(it.key, it.value) }.toMutableList())
    }
}
