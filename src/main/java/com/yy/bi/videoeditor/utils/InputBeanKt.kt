/*
 * Extension functions find and read a random-text file for an InputBean. The first dropdown
 * entry's randomTextFromFile takes priority over the bean's own field, and the chosen name is
 * resolved against the resource path. getRandomTextList reads that file line by line, while
 * hasRandomText makes the same choice without resolving a path.
 */
package com.yy.bi.videoeditor.utils

import com.yy.bi.videoeditor.bean.VideoEditOptions
import com.yy.bi.videoeditor.pojo.InputBean
import java.io.File

/**
 * 根据输入资源路径获取随机文字文件的绝对路径
 * @param inputResourcePath {@link VideoEditOptions.getResAbsolutePath}
 */
fun InputBean?.getRandomTextPath(inputResourcePath: String?): String? {
    this ?: return null
    return if (dropdown?.isNotEmpty() == true && !dropdown!![0].randomTextFromFile.isNullOrEmpty()) {
        VideoEditOptions.getResAbsolutePath(inputResourcePath, dropdown!![0].randomTextFromFile)
    } else if (!randomTextFromFile.isNullOrEmpty()) {
        VideoEditOptions.getResAbsolutePath(inputResourcePath, randomTextFromFile)
    } else {
        null
    }
}

fun InputBean.getRandomTextList(inputResourcePath: String?): ArrayList<String> {
    val randomTextFilePath = getRandomTextPath(inputResourcePath)
    val splitRegex = "\\+".toRegex()
    val textList = ArrayList<String>()
    try {
        // A null path throws here and is caught, so an empty list is returned, just as when the
        // file does not exist.
        val file = File(randomTextFilePath!!)
        if (file.isFile && file.exists()) {
            var i = 0
            file.forEachLine {
                if (it.isNotEmpty()) {
                    val splitList = it.split(splitRegex)
                    // Only the text before the first '+' of each non-empty line is kept.
                    textList.add(i++, splitList[0])
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return textList
}

fun InputBean?.hasRandomText(): Boolean {
    this ?: return false
    return if (dropdown?.isNotEmpty() == true && !dropdown!![0].randomTextFromFile.isNullOrEmpty()) {
        true
    } else !randomTextFromFile.isNullOrEmpty()
}
