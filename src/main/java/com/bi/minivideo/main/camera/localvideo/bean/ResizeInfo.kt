/*
 * Works out a media file's upright size and the output size to scale it to for a quality level.
 * All measuring happens in init: videos are read through MediaMetadataRetriever, and images by
 * decoding only their bounds and reading the EXIF orientation. A 90 or 270 degree rotation swaps
 * width and height. The shorter upright side is then set to 540 or 720, and the longer side is
 * scaled to keep the aspect ratio. Only path, resizeQuality and mediaType go into a Parcel, so
 * unparceling runs init again and reads the file again.
 */
package com.bi.minivideo.main.camera.localvideo.bean

import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.media.MediaMetadataRetriever
import android.os.Parcel
import android.os.Parcelable
import com.bi.minivideo.main.camera.localvideo.multiclip.LocalInfo
import com.bi.minivideo.utils.ImageExifUtils
import java.io.IOException

class  ResizeInfo(val path: String?,
                  val resizeQuality: Long = 1,  //0原视频  1 540p 2 720p
                  val mediaType: Int
) : Parcelable {
    val originalWidth: Int
    val originalHeight: Int
    val realWidth: Int//实际宽赋值，非正式
    val realHeight: Int//实际高赋值，非正式
    val duration: Long //时长
    val degree: Int
    val isRotateWH: Boolean
    var exif: ImageExifUtils.ImageExif? = null

    var exifPath: String? = null


    val outputWidth: Int
    val outputHeight: Int

    init {
        if (mediaType == LocalInfo.TYPE_VIDEO) {
            val retriever = MediaMetadataRetriever()
            try {
                // If any metadata key is missing, parseInt or !! throws and construction fails;
                // the retriever is still released in finally.
                retriever.setDataSource(path)
                originalWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH))
                originalHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))
                degree = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)!!.toInt()
                duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()
            } finally {
                retriever.release()
            }
        } else {
            val opts = BitmapFactory.Options()
            // Decodes only the dimensions, with no pixel memory; duration stays 0 for images.
            opts.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, opts)
            originalWidth = opts.outWidth
            originalHeight = opts.outHeight
            degree = if (path == null) 0 else getExifOrientation(path)
            duration = 0L
        }

        // Only quarter turns swap the sides; 180 leaves them as they are. Example: a video stored
        // as 1920x1280 with rotation 90 gives realWidth 1280 and realHeight 1920.
        isRotateWH = degree == 90 || degree == 270

        realWidth = if (isRotateWH) originalHeight else originalWidth
        realHeight = if (isRotateWH) originalWidth else originalHeight

        // Example for quality 1 with a real size of 1920x1280: the frame is landscape, so
        // outputHeight is 540 and outputWidth is 540*1.5 = 810. For 1280x1920 the result is
        // 540x810. A square frame takes the portrait branch.
        if (resizeQuality == 2L) {
            if (realWidth > realHeight) { // 横版 720 480=》 1280 720
                outputHeight = 720
                outputWidth = (outputHeight * (realWidth.toFloat() / realHeight.toFloat())).toInt()
            } else {  //竖版
                outputWidth = 720
                outputHeight = (outputWidth * (realHeight.toFloat() / realWidth.toFloat())).toInt()
            }
        } else if (resizeQuality == 1L) {
            if (realWidth > realHeight) { // 横版 720 480=》 1280 720
                outputHeight = 540
                outputWidth = (outputHeight * (realWidth.toFloat() / realHeight.toFloat())).toInt()
            } else {  //竖版
                outputWidth = 540
                outputHeight = (outputWidth * (realHeight.toFloat() / realWidth.toFloat())).toInt()
            }
        } else {  // 0
            // Quality 0, or any value other than 1 and 2, keeps the upright size unchanged.
            outputWidth = realWidth
            outputHeight = realHeight
        }
    }

    /**
     * Returns 0 when the file cannot be opened. A missing tag (-1), mirrored or transposed
     * orientations also map to 0, so only pure 90, 180 and 270 rotations are reported.
     */
    private fun getExifOrientation(filepath: String): Int {
        var degree = 0;
        var exif: ExifInterface? = null
        try {
            exif = ExifInterface(filepath)
        } catch (ex: IOException) {
            return degree
        }

        if (exif != null) {
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)
            degree = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    90
                }
                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    180
                }
                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    270
                }
                ExifInterface.ORIENTATION_UNDEFINED -> {
                    0
                }
                else -> {
                    0
                }
            }

        }
        return degree
    }

    override fun describeContents() = 0

    override fun toString(): String {
        return "ResizeInfo(path='$path', resizeQuality=$resizeQuality, mediaType=$mediaType, originalWidth=$originalWidth, originalHeight=$originalHeight, realWidth=$realWidth, realHeight=$realHeight, duration=$duration, degree=$degree, isRotateWH=$isRotateWH, outputWidth=$outputWidth, outputHeight=$outputHeight)"
    }


    /**
     * Writes only the three constructor arguments, in the order the Parcel constructor reads them;
     * exif and exifPath are not carried across.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(path)
        writeLong(resizeQuality)
        writeInt(mediaType)
    }

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readLong(),
            parcel.readInt()
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResizeInfo> = object : Parcelable.Creator<ResizeInfo> {
            override fun createFromParcel(source: Parcel): ResizeInfo = ResizeInfo(source)
            override fun newArray(size: Int): Array<ResizeInfo?> = arrayOfNulls(size)
        }
    }
}
