package com.ai.fly.biz.material.edit

import material.edit.helper.TmpImageCache
import java.io.File

/**
 * The edit pages' temporary pictures: the cached recent input pictures, and the inputs' working
 * copies that a page deletes once it is done with them.
 */

fun getTmpImgFiles(): List<File>? = TmpImageCache.getCachedImages()

fun deleteTmpImages(paths: List<String>?) {
    paths?.forEach { File(it).delete() }
}

fun deleteImages(paths: List<String>?) = deleteTmpImages(paths)
