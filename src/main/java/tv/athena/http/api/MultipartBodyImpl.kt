/*
 * Plain IMultipartBody holding the content type, part name, optional file name and file passed to
 * its constructor; each getter returns the matching constructor value.
 */
package tv.athena.http.api

import java.io.File

 class MultipartBodyImpl(val mContentType: String, val mName : String,
                                        val mFileName: String?,  val mFile: File)
                : IMultipartBody {
    override fun getMimeType(): String {
        return mContentType
    }

    override fun getName(): String {
        return mName
    }

    override fun getFileName(): String? {
        return mFileName
    }

    override fun getFile(): File {
        return mFile
    }
}
