/*
 * Wraps a RequestBody so each chunk it writes passes through a counting sink. After forwarding a
 * chunk, the sink reports the running byte count and the total to the listener.
 */
package tv.athena.http

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio
import tv.athena.http.api.callback.IProgressListener

/**
 * 上传进度：写出 body 时把已写长度和总长度告诉监听者
 */
class ProgressRequestBody(
    private val body: RequestBody,
    private val progressListener: IProgressListener
) : RequestBody() {

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun writeTo(sink: BufferedSink) {
        // The total is the wrapped body's length, which OkHttp gives as -1 when the length is
        // unknown.
        val total = contentLength()
        val countingSink = object : ForwardingSink(sink) {
            var written = 0L

            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                written += byteCount
                progressListener.onProgress(written, total)
            }
        }
        val buffered = Okio.buffer(countingSink)
        body.writeTo(buffered)
        // The final flush sends out the bytes still held in the buffer.
        buffered.flush()
    }
}
