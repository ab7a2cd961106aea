/*
 * Shrinks an image file until its encoded bytes fit a size limit, then writes the result to
 * another path. compress first reads only the image header through getImageOptions to pick the
 * output format. It then takes one of two strategies: PNG output is decoded again at coarser
 * sample sizes, and other formats are encoded again at falling quality. getBitmap does the full
 * decoding that both strategies use.
 */
package app.image.compress

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.klog.api.KLog
import app.util3.MimeFormats
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * @param maxLen byte
 */
fun File.compress(maxLen: Long, outputPath: String) {
    val compressFormat = MimeFormats.toCompressFormat(getImageOptions().outMimeType)
    if (compressFormat == Bitmap.CompressFormat.PNG) {
        val byteArrayOutputStream = ByteArrayOutputStream()  //┅┅压缩后的数据存放到byteArrayOutputStream中
        val fileOutputStream = FileOutputStream(outputPath)
        try {
            // Each step doubles inSampleSize, so the decode keeps one pixel in ratio along each
            // side. The loop tries 2, 4 and 8 and stops at 8 even if the data is still too large.
            var ratio = 2
            val bitmapFactoryOptions = BitmapFactory.Options().also { it.inSampleSize = ratio }
            var bitmap = getBitmap(bitmapFactoryOptions)
            bitmap.compress(compressFormat, 100, byteArrayOutputStream)
            // PNG output is checked against twice maxLen. With maxLen 100000, a 250000-byte result
            // at ratio 2 triggers a new decode at ratio 4.
            while (byteArrayOutputStream.size() > (maxLen * 2) && ratio < 8) {
                ratio *= 2
                byteArrayOutputStream.reset()
                bitmap.recycle()
                val bitmapFactoryOptions1 = BitmapFactory.Options().also { it.inSampleSize = ratio }
                bitmap = getBitmap(bitmapFactoryOptions1)
                val compress = bitmap.compress(compressFormat, 100, byteArrayOutputStream)
                KLog.info("BitmapCompress", "compress: $compressFormat $compress $ratio ${byteArrayOutputStream.size()}")
            }
            byteArrayOutputStream.writeTo(fileOutputStream)
        } finally {
            byteArrayOutputStream.close()
            fileOutputStream.close()
        }
    } else {
        val bitmap = getBitmap() //获取图片;
        val byteArrayOutputStream = ByteArrayOutputStream()  //┅┅压缩后的数据存放到byteArrayOutputStream中
        val fileOutputStream = FileOutputStream(outputPath)
        var quality = 90 //1是最差的压缩，100是不压缩
        try {
            bitmap.compress(compressFormat, quality, byteArrayOutputStream)
            // Quality steps 90, 80 and so on down to 20, so there are at most eight encodes, and
            // the last encoding is written whatever its size.
            while (byteArrayOutputStream.size() > maxLen && quality > 20) {  //如果图片大于预定的值,进行循环压缩
                byteArrayOutputStream.reset() //重置byteArrayOutputStream即清空
                quality -= 10
                val compress = bitmap.compress(compressFormat, quality, byteArrayOutputStream)
                KLog.info("BitmapCompress", "compress: $compressFormat $compress ${byteArrayOutputStream.size()}")
            }

            byteArrayOutputStream.writeTo(fileOutputStream)
            bitmap.recycle()
        } finally {
            byteArrayOutputStream.close()
            fileOutputStream.close()
        }
    }
}

fun File.getBitmap(options: BitmapFactory.Options? = null): Bitmap {
    return BitmapFactory.decodeFile(absolutePath, options)
}

/**
 *  inJustDecodeBounds 只解析宽和高
 */
fun File.getImageOptions(): BitmapFactory.Options {
    // With inJustDecodeBounds set, decodeFile fills outWidth, outHeight and outMimeType without
    // allocating any pixels.
    return BitmapFactory.Options().apply {
        inJustDecodeBounds = true
    }.also {
        BitmapFactory.decodeFile(absolutePath, it)
    }
}


fun File.getSuffix(): String {
    // Cuts at the first '.' in the file name: "/x/a.tar.gz" gives ".tar.gz". With no dot it
    // returns "".
    val index = name.indexOf(".")
    return if (index != -1) {
        name.substring(index, name.length)
    } else ""
}
