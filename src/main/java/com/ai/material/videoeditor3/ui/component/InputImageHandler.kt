/*
 * Turns a picture the user picked for an image input into the files a video template reads.
 * handleBySelf resolves the input's configured paths against inputResourcePath. It can detect a
 * face and save landmarks, then loads the picture, scales it to the configured size, erases an
 * optional mask from it and writes it over the target file. That same in-memory bitmap then feeds
 * the Venus service for each extra output the input asks for, and every written file is recorded
 * in the ModificationCollector. Errors go to the ComponentListener, and onHandleComplete runs on
 * success and on the config-error and missing-uri exits.
 */
package com.ai.material.videoeditor3.ui.component

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import com.ai.material.videoeditor3.R
import com.ai.material.videoeditor3.ui.collector.ModificationCollector
import app.handler.input.RetryListener
import com.dralavo.commonutil.thread.ThreadUtil
import com.yy.bi.videoeditor.VideoEditException
import com.yy.bi.videoeditor.bean.VideoEditOptions
import com.yy.bi.videoeditor.interfaces.VeServices
import com.yy.bi.videoeditor.utils.BitmapUtil as BitmapUtils
import com.yy.bi.videoeditor.utils.FileUtils2
import tv.athena.klog.api.KLog
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Handles InputImageComponent inputs. context supplies error strings and bitmap loading, and
 * inputResourcePath is the base that relative paths from the input config are resolved against.
 */
class InputImageHandler(private val context: Context, private val inputResourcePath: String) : InputHandler<InputImageComponent>() {

    /**
     * When true, handleBySelf leaves the picture unmasked even if the input config names a mask.
     */
    var skipMask = false

    /** A segment input's picture comes cut out of the mask cropper, so its mask is not cut again. */
    fun setNeedSegment(needSegment: Boolean) {
        skipMask = needSegment
    }

    companion object {
        private const val TAG = "InputImageHandler"
    }

    /**
     * The landmark file sits beside the target with the same base name, so "dir/face.jpg" gives
     * "dir/face.landmark". It is null when there is no target.
     */
    private fun getLandmarkFile(target: File?): File? {
        return if (target != null) {
            val nameWithoutExtension = target.nameWithoutExtension
            File(target.parentFile, "$nameWithoutExtension.landmark")
        } else null
    }

    /**
     * Maps a config path to an absolute path under inputResourcePath through VideoEditOptions.
     * handleBySelf treats a null result for the main path as a config error, and resolves optional
     * paths only after checking they are not null or empty.
     */
    fun resolveResPath(path: String?): String? {
        return VideoEditOptions.getResAbsolutePath(inputResourcePath, path)
    }

    /**
     * Runs the whole pipeline for one input, in an order later steps rely on. Landmarks come from
     * the untouched user picture, and the target is cleared and its directory made before writing.
     * The extra Venus outputs use the final bitmap, after scaling and masking, so they match the
     * written target pixel for pixel.
     */
    override fun handleBySelf(inputComponent: InputImageComponent, listener: ComponentListener, modificationCollector: ModificationCollector) {
        val inputBean = inputComponent.getInputBean()
        val inputUri = inputComponent.getImageUri()
        // A missing uri or uri path is not sent to the listener; it is only logged and handling is
        // marked complete.
        if (inputUri != null && inputUri.path != null) {
            val targetPath = resolveResPath(inputBean.path)
            // A null target path is reported to the listener as a config error, and handling is
            // still marked complete.
            if (targetPath == null) {
                val error = VideoEditException(
                    "inputList config error, check $.path",
                    "inputList config error, check $.path"
                )
                listener.onError(inputComponent, error, null)
                onHandleComplete()
            } else {
                KLog.error(TAG, "targetPath=$targetPath")
                if (inputBean.needFace) {
                    val landmarkFile = getLandmarkFile(File(targetPath))
                    // Face detection reads the user's picture, not the target, and writes
                    // landmarks straight to the landmark file; a false result is reported as "face
                    // not detect".
                    if (landmarkFile == null || !VeServices.instance.getVenus().detectFaceAndSaveLandmarkV2(inputUri.path, landmarkFile.absolutePath)) {
                        val errorMsg = context.getString(R.string.video_editor_video_face_image_invalid)
                        listener.onError(
                            inputComponent, VideoEditException(errorMsg, "face not detect"),
                            object : RetryListener {
                                override fun onRetry() {
                                    GlobalScope.launch(Dispatchers.Main) { inputComponent.reHandle() }
                                }
                            }
                        )
                        return
                    }
                    // The landmark file is recorded as both source and destination, as every
                    // output written by this class is.
                    modificationCollector.collectFile(landmarkFile, landmarkFile)
                }

                val file = File(targetPath)
                // Any earlier target is deleted and its parent directory made before the picture
                // is decoded.
                FileUtils2.deleteFile(file)
                FileUtils2.makeDirs(file.parentFile)
                val original = BitmapUtils.loadFromUri(context, inputUri)
                // A null bitmap means the picture could not be decoded from the uri; this goes to
                // both the listener and the report service.
                if (original == null) {
                    val errorMsg = context.getString(R.string.video_editor_copy_image_failed)
                    val msg = "Copy Image failed from " + inputUri + ", InputStream is null"
                    val error = VideoEditException(errorMsg, msg)
                    listener.onError(inputComponent, error, null)
                    VeServices.instance.getReport().reportError(error)
                } else {
                    var bitmap = original
                    // The picture is stretched to exactly the configured size without keeping its
                    // aspect ratio, e.g. 1080x1920 becomes 720x720 for a 720x720 input; filter
                    // false means no bilinear filtering.
                    if (bitmap.width != inputBean.width || bitmap.height != inputBean.height) {
                        val scaled = Bitmap.createScaledBitmap(bitmap, inputBean.width, inputBean.height, false)
                        // The original is recycled only when a different bitmap came back, so the
                        // bitmap still in use is never freed.
                        if (bitmap != scaled) BitmapUtils.recycle(bitmap)
                        bitmap = scaled
                    }
                    try {
                        // use closes the stream on every exit from this block, including the early
                        // return when the mask cannot be loaded.
                        FileOutputStream(file).use { outStream ->
                            if (!skipMask) {
                                if (inputBean.mask.isNullOrEmpty()) {
                                } else {
                                    val maskFilePath = resolveResPath(inputBean.mask)!!
                                    val maskFile = File(maskFilePath)
                                    val maskBmp = BitmapUtils.loadFromFile(context, maskFile)
                                    if (maskBmp == null) {
                                        val errorMsg = context.getString(R.string.video_editor_mask_image_invalid)
                                        val msg = "Mask Image is invalid!" + maskFile.absolutePath
                                        val error = VideoEditException(errorMsg, msg)
                                        listener.onError(inputComponent, error, null)
                                        VeServices.instance.getReport().reportError(error)
                                        return
                                    } else {
                                        // The mask is drawn unscaled from the top-left corner, so
                                        // a mask smaller than the picture leaves the uncovered
                                        // part intact.
                                        val newBmp = cutOutMask(bitmap, maskBmp)
                                        // Both inputs are freed once the cut is done, leaving only
                                        // the masked copy in bitmap.
                                        if (maskBmp != newBmp) BitmapUtils.recycle(maskBmp)
                                        if (bitmap != newBmp) BitmapUtils.recycle(bitmap)
                                        bitmap = newBmp
                                    }
                                }
                            }

                            // The extension is compared ignoring case, so ".PNG" also selects PNG,
                            // which keeps masked areas transparent; anything else is written as
                            // JPEG, which has no alpha channel.
                            if (".png".equals(inputBean.pathExtension(), true)) {
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream)
                            } else {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
                            }
                            outStream.flush()
                            // The target is recorded only after the picture has been flushed to
                            // it.
                            modificationCollector.collectFile(file, file)
                        }
                        // The extra outputs run after the target stream is closed. Each catches
                        // its own write errors, so one failed write is logged and the rest still
                        // run; an exception from a Venus fetch call itself reaches the outer
                        // catch.
                        if (inputBean.needSegmentMask) {
                            // The segment and cat-dog masks share one file name beside the target,
                            // so when both flags are set the cat-dog mask, written second, is the
                            // one left on disk.
                            replaceSegmentMask(modificationCollector, bitmap, file)
                        }
                        if (inputBean.needCatDogMask) {
                            replaceCatDogMask(modificationCollector, bitmap, file)
                        }
                        if (!inputBean.hair.isNullOrEmpty()) {
                            // Hair, sky, clothes, comic and cartoon results overwrite the file at
                            // their configured path instead of sitting beside the target.
                            val hairFile = resolveResPath(inputBean.hair)!!
                            replaceHair(modificationCollector, bitmap, hairFile)
                        }
                        if (!inputBean.sky.isNullOrEmpty()) {
                            val skyFile = resolveResPath(inputBean.sky)!!
                            replaceSky(modificationCollector, bitmap, skyFile)
                        }
                        if (!inputBean.clothes.isNullOrEmpty()) {
                            val clothFile = resolveResPath(inputBean.clothes)!!
                            replaceClothes(modificationCollector, bitmap, clothFile)
                        }
                        if (!inputBean.comic.isNullOrEmpty()) {
                            val comicFile = resolveResPath(inputBean.comic)!!
                            replaceComic(modificationCollector, bitmap, comicFile)
                        }
                        if (!inputBean.cartoon.isNullOrEmpty()) {
                            val cartoonFile = resolveResPath(inputBean.cartoon)!!
                            replaceCartoon(modificationCollector, bitmap, cartoonFile)
                        }
                        // Completion is signalled before the shared bitmap is recycled, and the
                        // bitmap is freed only after every extra output has used it.
                        onHandleComplete()
                        BitmapUtils.recycle(bitmap)
                    } catch (e: Exception) {
                        KLog.error(TAG, "handleBySelf Failed")
                        VeServices.instance.getReport().reportError(e)
                        val error = VideoEditException(context.getString(R.string.video_editor_copy_image_fail), e)
                        listener.onError(inputComponent, error, null)
                        return
                    }
                }
            }
        } else {
            KLog.error(TAG, "inputUri is null")
            onHandleComplete()
        }
    }

    // Erases the parts of the source that the mask covers (DST_OUT).
    private fun cutOutMask(source: Bitmap, mask: Bitmap): Bitmap {
        val paint = Paint()
        paint.isAntiAlias = true
        // A fresh ARGB_8888 bitmap the size of the source holds the result, so there is an alpha
        // channel to erase into and neither input is changed.
        val bitmap = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(source, 0f, 0f, paint)
        // With DST_OUT each pixel keeps the source scaled by one minus the mask's alpha. An opaque
        // mask pixel clears it, a transparent one leaves it, and a mask alpha of 128 leaves about
        // half opacity.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        canvas.drawBitmap(mask, 0f, 0f, paint)
        return bitmap
    }

    /**
     * Unlike the other fetches, the cartoon fetch returns a result with a code and a message. Only
     * code 0 with a bitmap is written over the configured path. Any other result shows the message
     * and code as a toast, as text like "message(code)", and write errors are only logged at info
     * level.
     */
    private fun replaceCartoon(modificationCollector: ModificationCollector , bitmap: Bitmap, cartoonFilePath: String) {
        val result = VeServices.instance.getVenus().fetchCartoon(bitmap)
        if (result == null) {
            KLog.error(TAG, "replaceCartoonFile fetchCartoon = null")
            return
        } else {
            val cartoonBitmap = result.bitmap
            if (result.code == 0 && cartoonBitmap != null) {
                try {
                    FileUtils2.prepareFile(cartoonFilePath)
                    FileOutputStream(cartoonFilePath).use { fos ->
                        if (cartoonFilePath.lowercase(Locale.US).endsWith(".png")) {
                            cartoonBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                        } else {
                            cartoonBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                        }
                    }
                    modificationCollector.collectPath(cartoonFilePath, cartoonFilePath)
                } catch (e: Exception) {
                    KLog.info(TAG, "replaceCartoonFile failed")
                } finally {
                    // The result is freed whether or not the write succeeded, unless it is the
                    // caller's bitmap, which handleBySelf still needs for later outputs and
                    // recycles itself.
                    if (cartoonBitmap != bitmap) {
                        BitmapUtils.recycle(cartoonBitmap)
                    }
                }
            } else {
                // The toast is posted through ThreadUtil's handler instead of being shown from the
                // calling thread.
                ThreadUtil.getHandler().post {
                    VeServices.instance.getToast().text(result.message + "(" + result.code + ")")
                }
                KLog.error(TAG, "replaceCartoonFile fetchCartoon = null")
            }
        }
    }

    /**
     * Saves the cat-dog mask that Venus returns for the final picture as a PNG beside the target;
     * a null mask is only logged, and write failures are logged with the exception and reported.
     */
    private fun replaceCatDogMask(modificationCollector: ModificationCollector , bitmap: Bitmap, targetFile: File) {
        val catDogMask = VeServices.instance.getVenus().fetchCatDogMask(bitmap, false)
        if (catDogMask == null) {
            KLog.error(TAG, "replaceCatDogMask fetchCatDogMask = null")
            return
        } else {
            // For a target "dir/face.jpg" this gives "dir/face_mask.png".
            val catDogMaskFileName = targetFile.nameWithoutExtension + "_mask.png"
            val maskTarget = File(targetFile.parentFile, catDogMaskFileName)
            try {
                FileUtils2.makeDirs(maskTarget.parentFile)
                FileOutputStream(maskTarget).use { fos ->
                    catDogMask.compress(Bitmap.CompressFormat.PNG, 100, fos)
                }
                modificationCollector.collectFile(maskTarget, maskTarget)
            } catch (e: Exception) {
                KLog.errorWithThrowable(TAG, "replaceCatDogMask failed", e)
                VeServices.instance.getReport().reportError(e)
            } finally {
                if (catDogMask != bitmap) {
                    BitmapUtils.recycle(catDogMask)
                }
            }
        }
    }

    /**
     * Writes the clothes bitmap from Venus over the configured clothes path, always as PNG
     * whatever that path's extension is; write failures are logged and reported.
     */
    private fun replaceClothes(modificationCollector: ModificationCollector, bitmap: Bitmap, clothesFilePath: String) {
        val clothesBitmap = VeServices.instance.getVenus().fetchClothes(bitmap)
        if (clothesBitmap == null) {
            KLog.error(TAG, "replaceClothesFile fetchClothes = null")
            return
        } else {
            try {
                FileUtils2.prepareFile(clothesFilePath)
                FileOutputStream(clothesFilePath).use { fos ->
                    clothesBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                }
                modificationCollector.collectPath(clothesFilePath, clothesFilePath)
            } catch (e: Exception) {
                KLog.errorWithThrowable(TAG, "replaceClothesFile failed", e)
                VeServices.instance.getReport().reportError(e)
            } finally {
                if (clothesBitmap != bitmap) {
                    BitmapUtils.recycle(clothesBitmap)
                }
            }
        }
    }

    /**
     * Writes the comic bitmap over the configured path, picking PNG or JPEG from the path's
     * lowercased extension; write errors are only logged at info level and not reported.
     */
    private fun replaceComic(modificationCollector: ModificationCollector, bitmap: Bitmap, comicFilePath: String) {
        val comicBitmap = VeServices.instance.getVenus().fetchComic(bitmap)
        if (comicBitmap == null) {
            KLog.error(TAG, "replaceComicFile fetchComic = null")
            return
        } else {
            try {
                FileUtils2.prepareFile(comicFilePath)
                FileOutputStream(comicFilePath).use { fos ->
                    if (comicFilePath.lowercase(Locale.US).endsWith(".png")) {
                        comicBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    } else {
                        comicBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    }
                    modificationCollector.collectPath(comicFilePath, comicFilePath)
                }
            } catch (e: Exception) {
                KLog.info(TAG, "replaceComicFile failed")
            } finally {
                if (comicBitmap != bitmap) {
                    BitmapUtils.recycle(comicBitmap)
                }
            }
        }
    }

    /**
     * Writes the hair bitmap from Venus over the configured hair path as PNG. A null result is
     * only logged, and write failures are logged and reported.
     */
    private fun replaceHair(modificationCollector: ModificationCollector, bitmap: Bitmap, hairFilePath: String) {
        val hairBitmap = VeServices.instance.getVenus().fetchHair(bitmap)
        if (hairBitmap == null) {
            KLog.error(TAG, "replaceHairFile fetchHair = null")
            return
        } else {
            try {
                FileUtils2.prepareFile(hairFilePath)
                FileOutputStream(hairFilePath).use { fos ->
                    hairBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                }
                modificationCollector.collectPath(hairFilePath, hairFilePath)
            } catch (e: Exception) {
                KLog.errorWithThrowable(TAG, "replaceHairFile failed", e)
                VeServices.instance.getReport().reportError(e)
            } finally {
                if (hairBitmap != bitmap) {
                    BitmapUtils.recycle(hairBitmap)
                }
            }
        }
    }

    /**
     * Saves the segmentation mask for the final picture as PNG under the same "<base>_mask.png"
     * name that replaceCatDogMask uses, with the same null and failure handling.
     */
    private fun replaceSegmentMask(modificationCollector: ModificationCollector , bitmap: Bitmap, targetFile: File) {
        val mask = VeServices.instance.getVenus().fetchSegmentMask(bitmap, false)
        if (mask == null) {
            KLog.error(TAG, "replaceSegmentMask fetchSegmentMask = null")
            return
        } else {
            val maskFileName = targetFile.nameWithoutExtension + "_mask.png"
            val maskTarget = File(targetFile.parentFile, maskFileName)
            try {
                FileUtils2.makeDirs(maskTarget.parentFile)
                FileOutputStream(maskTarget).use { fos ->
                    mask.compress(Bitmap.CompressFormat.PNG, 100, fos)
                }
                modificationCollector.collectFile(maskTarget, maskTarget)
            } catch (e: Exception) {
                KLog.errorWithThrowable(TAG, "replaceSegmentMask failed", e)
                VeServices.instance.getReport().reportError(e)
            } finally {
                if (mask != bitmap) {
                    BitmapUtils.recycle(mask)
                }
            }
        }
    }

    /**
     * Writes the sky bitmap from Venus over the configured sky path as PNG. A null result is only
     * logged, and write failures are logged and reported.
     */
    private fun replaceSky(modificationCollector: ModificationCollector , bitmap: Bitmap, skyFilePath: String) {
        val skyBitmap = VeServices.instance.getVenus().fetchSky(bitmap)
        if (skyBitmap == null) {
            KLog.error(TAG, "replaceSkyFile fetchSky = null")
            return
        } else {
            try {
                FileUtils2.prepareFile(skyFilePath)
                FileOutputStream(skyFilePath).use { fos ->
                    skyBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                }
                modificationCollector.collectPath(skyFilePath, skyFilePath)
            } catch (e: Exception) {
                KLog.errorWithThrowable(TAG, "replaceSkyFile failed", e)
                VeServices.instance.getReport().reportError(e)
            } finally {
                if (skyBitmap != bitmap) {
                    BitmapUtils.recycle(skyBitmap)
                }
            }
        }
    }
}
