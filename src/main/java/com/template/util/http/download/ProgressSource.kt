package com.template.util.http.download

import io.reactivex.ObservableEmitter

import okio.Buffer
import okio.ForwardingSource
import okio.Source

/**
 * Reads the response body and reports the download's percentage to the emitter each time it grows,
 * counting from the bytes already saved (a resumed download does not restart at zero).
 */
class ProgressSource(private val emitter: ObservableEmitter<FileInfo>, private var readSize: Long,
                     private val totalSize: Long, delegate: Source) : ForwardingSource(delegate) {

  private var lastProgress = -1

  override fun read(sink: Buffer, byteCount: Long): Long {
    val read = super.read(sink, byteCount)
    if (read > 0) {
      readSize += read
    }
    if (totalSize > 0 && !emitter.isDisposed) {
      // 100 is left to the result, which carries the saved file.
      val progress = (readSize * 100 / totalSize).toInt().coerceIn(0, 99)
      if (progress > lastProgress) {
        lastProgress = progress
        emitter.onNext(FileInfo(null, progress, false, null))
      }
    }
    return read
  }
}
