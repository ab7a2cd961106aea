/*
 * Downloads one URL into a file by way of a sibling "_tmp" file, resuming with a Range header when
 * the temp file already holds bytes, and reports progress and the result through an RxJava
 * emitter. download() builds an OkHttp call whose timeouts grow with each retry and checks for
 * cancellation and HTTP errors. It skips the transfer when the saved file matches the server's MD5
 * or ETag; otherwise it streams the body into the temp file and renames it onto the target. Errors
 * go to processException, which may call download() again. Disposing the emitter or calling
 * cancelInside() stops the current call.
 */
package com.template.util.http.download

import android.text.TextUtils

import com.template.util.FileUtil
import com.template.util.MD5Utils
import com.template.util.http.OkhttpClientMgr
import com.template.util.log.MLog

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Cancellable

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response

import okio.BufferedSink
import okio.Okio

/**
 * Instances sort by priority, then by serial number, and carry their own retry count and current
 * call.
 */
class Downloader(val url: String, savePath: String,
                 private val mEmitter: ObservableEmitter<FileInfo>,
                 var priority: Int) : Comparable<Downloader> {

  companion object {
    private const val HTTP_CODE_OK = 200
    private const val HTTP_CODE_PARTIAL = 206;
    private const val HTTP_CODE_RANGE_INVALID = 416;
    private val TAG = "Downloader"

    // 下载器流水号(可以追踪某一个下载器)
    private val DOWNLOADER_SERIAL_INCREMENT = AtomicInteger()
  }

  val saveFile: File
  private val mTmpSaveFile: File
  /**
   * Set only after a successful rename in notifyDownloadResult; once true, the cancellable no
   * longer cancels the call.
   */
  private var mIsCompleted = false
  private val mMaxRetryCount = 2
  /**
   * Raised by processException before each retry and read by getTimeout.
   */
  private var mCurrentRetryCount = 0
  private val mCurDownloadSerialNo: Int
  var cancelInside: Boolean = false

  private var mCall: Call? = null

  init {
    saveFile = File(savePath);
    mCurDownloadSerialNo = DOWNLOADER_SERIAL_INCREMENT.incrementAndGet()
    //create folder
    val folder = saveFile.parentFile
    if (!folder.exists()) {
      folder.mkdirs()
    }
    // The partial download lives here, and its length decides whether the next request asks for a
    // range.
    mTmpSaveFile = File(folder, saveFile.name + "_tmp")
    // Runs when the subscriber disposes, so an in-flight execute() or body read fails and
    // processException then sees the disposed emitter.
    mEmitter.setCancellable(Cancellable {
      if (!mIsCompleted) {
        mCall?.cancel()
      }
      MLog.info(TAG, "Emitter Canceled? " + mEmitter.isDisposed() + " Completed? "
          + mIsCompleted);
    })
    MLog.info(TAG, "Add Downloader SerialNo %s url %s , File: %s ", mCurDownloadSerialNo, url,
        saveFile.name)
  }

  // request
  private fun buildRequest(file: File, url: String): Request {
    val builder = Request.Builder().url(url)
    // A temp file of 400 bytes sends "bytes=400-"; forcing the network keeps a cached full
    // response from being served for the range.
    if (file.exists() && file.length() > 0) { // partial
      builder.addHeader("Range", String.format("bytes=%s-", file.length()))
      MLog.info(TAG, "URL: %s Save File Exist: Range: %s", url, file.length())
      builder.cacheControl(CacheControl.FORCE_NETWORK)
    }
    return builder.build()
  }

  private fun checkDownloadCanceled() {
    if (mEmitter.isDisposed()) {
      MLog.info(TAG, "Download url:" + url + " Canceled, Skip throw Exception")
      throw DownloadException.Companion().cancelException()
    }
    if (cancelInside) {
      MLog.info(TAG, "Download url:" + url + " Canceled Inside, Skip throw Exception")
      throw DownloadException.Companion().cancelInsideException()
    }
  }

  /**
   * Tries content-md5, then the md5 entry of x-goog-hash, each compared case-sensitively with the
   * base64 MD5 of saveFile; with neither, the ETag is compared case-insensitively with the hex
   * MD5, bare or in quotes.
   */
  private fun checkDownloadedFileValid(response: Response): Boolean {
    if (!saveFile.exists()) {
      return false
    }
    var gcsMD5HASH = response.header("content-md5", "")
    if (TextUtils.isEmpty(gcsMD5HASH)) { // GCS key md5hash  "x-goog-hash"
      gcsMD5HASH = obtainGoogleFileMD5Base64Hash(response)
    }
    if (TextUtils.isEmpty(gcsMD5HASH)) {
      var etag = response.header("etag", "")
      if (TextUtils.isEmpty(etag)) {
        return false
      }
      var md5hash = MD5Utils.getFileMD5String(saveFile)
      return etag!!.equals(md5hash, true) || etag.equals("\"" + md5hash + "\"", true)
    }
    return gcsMD5HASH.equals(MD5Utils.getFileMD5Base64String(saveFile), false)
  }

  /**
   * For a 206 with total 1000 and 400 bytes on disk, a content length of 600 passes; any other sum
   * deletes the temp file and throws.
   */
  private fun checkFileSizeValid(response: Response, fileSize: Long) {
    // 如果是partial 的时候检查length, 起始位置不为0
    if (response.code() == HTTP_CODE_PARTIAL) {
      val length = response.body()?.contentLength() ?: 0
      if (fileSize != mTmpSaveFile.length() + length) {
        MLog.error(TAG, "checkFileSizeValid URL: mUrl Response Size Error! url:" + url
            + " fileSize: " + fileSize);
        mTmpSaveFile.delete()
        response?.body()?.close()
        throw DownloadException.Companion().responseSizeInvalid("checkFileSizeValid File Size Invalid! url:"
            + url + " File:" + mTmpSaveFile.name)
      }
    }
  }

  // read output
  @Throws(IOException::class)
  private fun copyStream(emitter: ObservableEmitter<FileInfo>, response: Response, totalSize: Long) {
    var bufferedOutput: BufferedSink? = null
    var progressSource: ProgressSource? = null
    try {
      // Only a 206 appends; a 200 to a range request truncates, so the file restarts from byte
      // zero.
      bufferedOutput = if (response.code() == HTTP_CODE_PARTIAL) {  //partial
        // append mode
        Okio.buffer(Okio.appendingSink(mTmpSaveFile))
      } else {
        // override
        Okio.buffer(Okio.sink(mTmpSaveFile))
      }
      // ProgressSource receives the current temp length and the total size along with the body
      // source, and all bytes pass through it.
      progressSource = ProgressSource(emitter, mTmpSaveFile.length(), totalSize, response.body()!!.source())
      bufferedOutput!!.writeAll(progressSource)
      bufferedOutput.flush()
    } finally {
      // Everything is closed even when writeAll throws, before the exception reaches
      // processException.
      bufferedOutput?.close()
      progressSource?.close()
      response.close()
    }
  }

  /**
   * Gives 10, 15 and 20 seconds for retry counts 0, 1 and 2.
   */
  private fun getTimeout(): Long {
    return 10 + 5L * mCurrentRetryCount
  }

  /**
   * -1 means the total is unknown, and notifyDownloadResult then skips its size check.
   */
  private fun getTotalSize(response: Response): Long {
    return if (response.code() == HTTP_CODE_PARTIAL) {
      parseContentRange(response)
    } else if (response.code() == HTTP_CODE_OK) {
      response.body()!!.contentLength()
    } else {
      -1;
    }
  }

  private fun notifyDownloadResult(emitter: ObservableEmitter<FileInfo>, expectedSize: Long, remoteUrl: String) {
    if (emitter.isDisposed()) {  // 需要取消的消息 不再通知
      MLog.info(TAG, "Had been Cancel! Skip notify Result!");
      return
    }

    // With a known size, a short temp file is reported as an error instead of being renamed.
    if (expectedSize != -1L && mTmpSaveFile.length() != expectedSize) {
      emitter.onError(IOException("Something Error?? File Not Completed?"))
      return
    } else {
      // The old target is removed first so the rename can put the temp file in its place.
      if (saveFile.exists()) {
        saveFile.delete()
      }
      if (mTmpSaveFile.renameTo(saveFile)) {
        emitter.onNext(FileInfo(saveFile, 100, true, remoteUrl))
        mIsCompleted = true
        emitter.onComplete()
      } else {
        emitter.onError(IOException("Rename Failed!:" + saveFile.name))
      }
      return
    }
  }


  /**
   * For "crc32c=A, md5=B" this returns "B"; splitting with limit 2 keeps any '=' padding of a
   * base64 value intact.
   */
  private fun obtainGoogleFileMD5Base64Hash(response: Response): String {
    var gcsMD5HASH = response.header("x-goog-hash", "")
    if (gcsMD5HASH?.isEmpty() == true) {
      return ""
    }
    var arr = gcsMD5HASH!!.trim().split(",")
    arr.forEach {
      var onceMap = it.trim().split("=", limit = 2)
      if (onceMap.size == 2 && onceMap[0] == "md5") {
        return onceMap[1]
      }
    }
    return ""
  }

  // response rangeLength
  private fun parseContentRange(response: Response): Long {
    val contentRange = response.header("Content-Range")
    try {
      val rangeSep = contentRange?.lastIndexOf("/")
      // "bytes 400-999/1000" gives 1000; a missing header or "*" throws
      // and yields -1.
      return contentRange?.substring(rangeSep!! + 1)!!.toLong()
    } catch (e: Exception) {
      return -1
    }
  }

  /**
   * Cancellation emits nothing. Otherwise a retryable error calls download() again on the same
   * thread, so there are at most three attempts. The last failure goes to onError.
   */
  private fun processException(e: Throwable, startTime: Long) {
    MLog.error(TAG, "Download Error? SerialNo:" + mCurDownloadSerialNo + " " + e)
    var downloadException = DownloadException.Companion().transformException(e)
    if (mEmitter.isDisposed()) {
      MLog.info(TAG, "Download url:" + url + " Canceled, Skip throw Exception")
      DownloadException.Companion().cancelException()
    } else if (cancelInside) {
      DownloadException.Companion().cancelInsideException()
      MLog.info(TAG, "Download url:" + url + " Canceled Inside, Skip throw Exception")
    } else {
      // retry
      if (downloadException.needRetry() && mCurrentRetryCount < mMaxRetryCount) {
        MLog.info(TAG, "Download Error url:" + url + ", Error: " + e.message + ", mCurrentRetryCount" + mCurrentRetryCount)
        mCurrentRetryCount++;
        download()
        return
      }
      MLog.error(TAG, "Download failed url:" + url + ", , Error:" + e.message)
      if (!isCanceled()) {
        mEmitter.onError(downloadException)
      }
    }
  }

  /**
   * The flag is set before cancelling so the failure that follows is treated as a cancellation,
   * not an error.
   */
  fun cancelInside() {
    cancelInside = true
    mCall?.cancel()
    MLog.info(TAG, "Downloader Canceled Inside SerialNo " + mCurDownloadSerialNo);
  }

  // recursive | error
  fun download() {
    if (isCanceled()) {
      return
    }
    var downloadSize = 0L
    var startTime = System.currentTimeMillis();
    // Each attempt, retries included, first emits a 0% entry with no file.
    mEmitter.onNext(FileInfo(null, 0, false, url))
    var response: Response? = null
    // Timeouts go on a copy made by newBuilder, so they apply only to this attempt's client.
    var client = OkhttpClientMgr.getIns().getOkHttpClient(5).newBuilder()
    client.readTimeout(getTimeout(), TimeUnit.SECONDS)
    client.writeTimeout(getTimeout(), TimeUnit.SECONDS)
    // Kept in a field so the cancellable and cancelInside() can reach the running call.
    mCall = client
        .build().newCall(buildRequest(mTmpSaveFile, url))
    try {
      response = mCall!!.execute()
      MLog.debug(TAG, "Download response Code:" + response.code() + ", url:" + url +
          ", response spent time millisecond:" + (System.currentTimeMillis() - startTime))
      // Cancellation may arrive while execute() blocks, so it is checked before the body is used.
      checkDownloadCanceled();
      if (!response.isSuccessful()) {
        MLog.error(TAG, "response.code = " + response.code());
        // Deleting the temp file makes any later attempt send no Range header.
        if (response.code() == HTTP_CODE_RANGE_INVALID) { // 416
          mTmpSaveFile.delete();
        }
        throw DownloadException.Companion().httpCodeException(response.code());
      }
      // A matching saved file completes at once and leaves the temp file untouched.
      if (checkDownloadedFileValid(response)) {
        MLog.info(TAG, "Downloaded File existed, dont need re download")
        mEmitter.onNext(FileInfo(saveFile, 100, true, url))
        mEmitter.onComplete()
      } else {
        downloadSize = getTotalSize(response)
        checkFileSizeValid(response, downloadSize)
        copyStream(mEmitter, response, downloadSize)
        notifyDownloadResult(mEmitter, downloadSize, url)
      }
      var spent = (System.currentTimeMillis() - startTime)
      // Bytes divided by milliseconds equals kilobytes per second, taking a kilobyte as 1000
      // bytes.
      MLog.info(TAG, "Download Success url:" + url + ", fileSize:" + downloadSize +
          ", Total time:" + spent + ", speed:" + (downloadSize / spent) + " kb/s");
    } catch (e: Throwable) {
      processException(e, startTime)
    } finally {
      // Closes the body on every path, including errors thrown before copyStream runs.
      FileUtil.safeClose(response?.body())
    }
  }

  /**
   * True once either cancellation source has fired; download() returns early on it and
   * processException skips onError.
   */
  fun isCanceled(): Boolean{
    return mEmitter.isDisposed() || cancelInside
  }

  override fun toString(): String {
    return "Downloader: SerialNo:" + mCurDownloadSerialNo + " Priority:" + priority +
        " Url:" + url + " SavePath:" + saveFile;
  }

  /**
   * With equal priorities, serial 5 sorts before serial 3, so newer downloaders come first;
   * otherwise priority 1 sorts before priority 4.
   */
  override fun compareTo(other: Downloader): Int {
    return if (priority == other.priority) {// sort if priority equal
      other.mCurDownloadSerialNo - mCurDownloadSerialNo
    } else {
      priority - other.priority
    }
  }
}
