package tv.athena.http.api

import java.io.File

/**
 * A tuple containing a multipart name, file name, file, and content type.
 */
interface IMultipartBody {
    fun getName(): String


    /**
     * File name is the only nullable part of the tuple.
     */
    fun getFileName(): String?

    /** 文件内容 */
    fun getFile(): File

    /** 文件内容的类型 */
    fun getMimeType(): String

    companion object {
    }
}
