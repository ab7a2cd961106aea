package com.bi.musicstore.music.utils

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import com.ycloud.api.process.MediaListener
import java.nio.ByteBuffer

/**
 * Cuts a clip out of a track's audio: copies the samples from startS for durationS seconds into an
 * MP4 file on a worker thread, and reports progress, the end or the error to the listener from
 * that thread. Only tracks whose audio MP4 can hold unchanged (such as AAC) can be cut.
 */
class MyMusicCropper {
    private var listener: MediaListener? = null

    @Volatile
    private var cancelled = false
    private var worker: Thread? = null

    fun setMediaListener(listener: MediaListener) {
        this.listener = listener
    }

    fun startCrop(musicPath: String?, startS: Int, durationS: Int, outPath: String) {
        cancelled = false
        worker = Thread({ crop(musicPath, startS * 1_000_000L, durationS * 1_000_000L, outPath) }, "MyMusicCropper").apply { start() }
    }

    private fun crop(musicPath: String?, startUs: Long, durationUs: Long, outPath: String) {
        val extractor = MediaExtractor()
        var muxer: MediaMuxer? = null
        try {
            extractor.setDataSource(musicPath ?: throw IllegalArgumentException("no music path"))
            val track = (0 until extractor.trackCount).firstOrNull {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            } ?: throw IllegalArgumentException("no audio track in $musicPath")
            extractor.selectTrack(track)
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
            muxer = MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            val outTrack = muxer.addTrack(extractor.getTrackFormat(track))
            muxer.start()
            val buffer = ByteBuffer.allocate(256 * 1024)
            val info = MediaCodec.BufferInfo()
            val endUs = startUs + durationUs
            while (!cancelled) {
                info.size = extractor.readSampleData(buffer, 0)
                if (info.size < 0 || extractor.sampleTime > endUs) {
                    break
                }
                info.offset = 0
                info.presentationTimeUs = (extractor.sampleTime - startUs).coerceAtLeast(0L)
                info.flags = if (extractor.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC != 0) MediaCodec.BUFFER_FLAG_KEY_FRAME else 0
                muxer.writeSampleData(outTrack, buffer, info)
                listener?.onProgress(((extractor.sampleTime - startUs).toFloat() / durationUs).coerceIn(0f, 1f))
                extractor.advance()
            }
            muxer.stop()
            if (!cancelled) {
                listener?.onEnd()
            }
        } catch (e: Exception) {
            if (!cancelled) {
                listener?.onError(-1, e.message)
            }
        } finally {
            extractor.release()
            try {
                muxer?.release()
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Stops a running crop; the listener hears nothing more from it.
     */
    fun cancel() {
        cancelled = true
    }

    fun release() {
        listener = null
        worker = null
    }
}
