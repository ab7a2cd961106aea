/*
 * Picks up to a requested number of JPEG or PNG local images and emits them once through an RxJava
 * Observable. startAutoTask checks the input and caps the pool at MAX_COUNT or the list size.
 * selectResources fills that pool with camera-folder images first, then other supported images,
 * then repeats from the comparator-sorted list. The result is read round-robin from chooseIndex,
 * which the instance keeps between calls so successive calls start where the last one stopped.
 */
package app.picker.annotation

import android.graphics.BitmapFactory
import android.os.Environment
import app.klog.api.KLog
import app.mediastore2.MediaStoreUris
import app.util3.FileUtil2
import com.template.edit.R
import com.template.edit.resourceselector.resource.IAutoSelectImage
import com.template.util.RuntimeContext
import com.template.edit.resourceselector.loader.LocalResource
import io.reactivex.Observable
import java.io.File
import java.util.Collections
import java.util.Comparator
import java.util.Locale
import tv.athena.annotation.ServiceRegister

@ServiceRegister(serviceInterface = IAutoSelectImage::class)
class AutoSelectImageImpl : IAutoSelectImage {
    companion object Constants {
        const val TAG = "AutoSelectImageImpl"
        internal const val MAX_COUNT = 20
    }

    private val maxCount = Constants.MAX_COUNT
    private val cameraPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + File.separator + "camera"
    private var chooseIndex = 0
    /**
     * A null resource or path is not a camera item; otherwise the DCIM camera prefix or a
     * case-insensitive dcim/camera substring matches.
     */
    private fun isCameraResource(resouce: LocalResource?): Boolean {
        val path = resouce?.path ?: return false
        return path.startsWith(cameraPath) || path.lowercase(Locale.US).contains("dcim/camera")
    }

    private fun <T> selectResources(
        resouceList: List<T>,
        maxCount: Int,
        comparator: Comparator<T>?
    ): List<T> {
        val selectResults = mutableListOf<T>()
        // 先选择camera路径下的资源
        for (resouce in resouceList) {
            if (resouce is LocalResource && isCameraResource(resouce) && isSupportedImage(resouce)) {
                selectResults.add(resouce)
                if (selectResults.size == maxCount) {
                    return selectResults
                }
            }
        }
        // 然后是其他路径下的资源
        for (resouce in resouceList) {
            // Skips items taken in the camera pass so this pass adds no duplicates.
            if (resouce is LocalResource && !selectResults.contains(resouce)) {
                if (isSupportedImage(resouce)) {
                    selectResults.add(resouce)
                    if (selectResults.size == maxCount) {
                        return selectResults
                    }
                }
            }
        }

        // Empty means no item was a supported image, which startAutoTask reports as an error;
        // returning here also stops the padding loop from spinning when nothing can ever be added.
        if (selectResults.size == 0) {
            return selectResults
        }
        // 最后按comparator排序,循环补足直到数量满足
        comparator?.let { selectComparator ->
            Collections.sort(resouceList, selectComparator)
        }

        // The comparator sorts the caller's list in place; padding then walks it repeatedly,
        // re-adding chosen items and adding non-LocalResource elements unchecked. Example: target
        // 5, A taken first, B second, sorted list B, A gives A, B, B, A, B.
        while (selectResults.size != maxCount) {
            for (resouce in resouceList) {
                if (resouce is LocalResource) {
                    if (isSupportedImage(resouce)) {
                        selectResults.add(resouce)
                        if (selectResults.size == maxCount) {
                            return selectResults
                        }
                    }
                } else {
                    selectResults.add(resouce)
                    if (selectResults.size == maxCount) {
                        return selectResults
                    }
                }
            }
        }

        return selectResults
    }

    private fun isSupportedImage(resouce: LocalResource): Boolean {
        if (MediaStoreUris.isBelowAndroid10()) {
            val path = resouce.path

            // 只读取图片头信息
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true

            // 解码bitmap文件
            BitmapFactory.decodeFile(path, options)

            // 获取文件类型
            val mimeType = options.outMimeType
            if (mimeType != null) {
                if (mimeType.contains("jpg") || mimeType.contains("jpeg") || mimeType.contains("png")) {
                    // The path must also end in jpg, jpeg or png and the file must exist, so a
                    // JPEG header under a .tmp name is rejected.
                    if ((path.endsWith("jpg") || path.endsWith("jpeg") || path.endsWith("png")) && FileUtil2.isFileExistsSafe(path)) {
                        return true
                    }
                }
            }
            return false
        } else {
            // On Android 10 and above the stored MIME type decides without opening the file.
            val type = resouce.mimeType
            if (type != null && (type.contains("jpg") || type.contains("jpeg") || type.contains("png"))) {
                return true
            }
            return false
        }
    }

    override fun <T> startAutoTask(resouceList: List<T>, size: Int, compartor: Comparator<T>?): Observable<List<T>> {
        return Observable.create { emitter ->
            if (resouceList.isEmpty() || size <= 0 || maxCount < 0) {
                emitter.onError(IllegalArgumentException(RuntimeContext.getContext().getString(R.string.local_photo_not_found)))
                return@create
            }
            val resourceCount = if (resouceList.size <= maxCount) {
                resouceList.size
            } else {
                maxCount
            }

            val selectResouces = selectResources(resouceList, resourceCount, compartor)
            if (selectResouces.size == 0) {
                emitter.onError(IllegalArgumentException(RuntimeContext.getContext().getString(R.string.local_photo_not_found)))
                return@create
            }
            val resultList = mutableListOf<T>()
            // When the pool is smaller than on a previous call, chooseIndex can point past its
            // end, so it restarts at 0.
            if (chooseIndex >= selectResouces.size) {
                chooseIndex = 0
            }
            KLog.error(Constants.TAG, "current index = $chooseIndex")
            // 从上次的位置继续轮流选取,每次调用得到不同的资源
            while (resultList.size < size && selectResouces.size > 0) {
                resultList.add(selectResouces.get(chooseIndex))
                // The pool holds resourceCount items, so with pool 5, chooseIndex 3 and size 4 the
                // picks are 3, 4, 0, 1 and the next call starts at 2; a size above the pool
                // repeats items.
                chooseIndex++
                chooseIndex %= resourceCount
            }
            resultList.forEachIndexed { index, t ->  KLog.error(Constants.TAG,  "index = $index, info = $t")}
            emitter.onNext(resultList)
            emitter.onComplete()
        }
    }
}
