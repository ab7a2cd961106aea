/*
 * Supplies a list of files; the return type allows null.
 */
package com.melvirex.vfly.config

import java.io.File

/**
 * 文件列表提供接口
 */
interface FileListProvider {
    fun getFiles(): List<File>?
}
