/*
 * Checks whether the microphone and camera can really be used by opening the hardware, not by
 * asking a permission API. checkAudioAuth builds a 44.1 kHz stereo 16-bit AudioRecord, starts it
 * and reads a chunk, and it reports success only if data comes back or the recorder ends up
 * stopped. It releases the recorder on each return path. checkCameraAuth picks the first front- or
 * back-facing camera, tries up to three times to open it and round-trip its parameters, then
 * releases it. The two methods share no state.
 */
package tv.athena.util

import android.hardware.Camera
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder

import tv.athena.klog.api.KLog

/**
 * Android系统权限检测工具类<br></br>
 */
object PermissionUtils {

    @JvmStatic
    fun checkAudioAuth(): Boolean {
        val buffSize = AudioRecord.getMinBufferSize(
            44100, AudioFormat.CHANNEL_IN_STEREO,
            AudioFormat.ENCODING_PCM_16BIT
        )
        var audioRecord: AudioRecord? = null
        try {
            audioRecord = AudioRecord(
                MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, buffSize
            )
            // startRecording or the constructor can throw when access is refused. The catch then
            // releases any recorder it built and returns false.
            audioRecord!!.startRecording()
        } catch (e: Throwable) {
            KLog.errorWithThrowable("PermissionUtils", "", e)
            audioRecord?.release()
            return false
        }

        // A recorder that is recording or stopped counts as started. Any other state falls to the
        // else branch, which releases it and returns false.
        if (audioRecord != null && (audioRecord.recordingState == AudioRecord.RECORDSTATE_RECORDING
                || audioRecord.recordingState == AudioRecord.RECORDSTATE_STOPPED)
        ) {
            // 处于停止状态时直接视为有权限，不再读取数据
            if (audioRecord.recordingState == AudioRecord.RECORDSTATE_STOPPED) {
                audioRecord.release()
                return true
            }
            val buffer = ByteArray(buffSize)
            val readSize = audioRecord.read(buffer, 0, 1024)
            // A read of zero bytes or a negative error code means no audio came in, so this is
            // treated as having no permission.
            if (readSize == AudioRecord.ERROR_INVALID_OPERATION || readSize <= 0) {
                audioRecord.stop()
                audioRecord.release()
                return false
            }
            audioRecord.stop()
            audioRecord.release()
            return true
        } else {
            audioRecord?.release()
            return false
        }
    }

    @JvmStatic
    fun checkCameraAuth(isCameraFront: Boolean): Boolean {
        var cameraid = -1
        try {
            val cameraInfo = Camera.CameraInfo()
            val numCameras = Camera.getNumberOfCameras()
            for (i in 0 until numCameras) {
                Camera.getCameraInfo(i, cameraInfo)
                if (isCameraFront && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraid = i
                    break
                } else if (!isCameraFront && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraid = i
                    break
                }
            }
        } catch (e: Exception) {
            KLog.debug("PermissionUtils", "CameraInfo:$e")
        }
        if (cameraid == -1)
            cameraid = 0

        var camera: Camera? = null
        var success = false
        var i = 0
        // i runs 0, 1, 2, so there are at most three open attempts, and the first success breaks
        // out.
        while (i <= 2) {
            try {
                camera = Camera.open(cameraid)
                if (camera == null)
                    throw NullPointerException()
                // Writing the parameters back to the camera forces a get/set round trip with the
                // driver. This throws when the camera is not really usable.
                camera.parameters = camera.parameters
                success = true
                KLog.debug("PermissionUtils", "openCamera OK cameraID:$cameraid try time=$i")

                break
            } catch (e: Exception) {
                KLog.errorWithThrowable(
                    "PermissionUtils",
                    "openCamera cameraID:$cameraid try time=$i ", e
                )
                if (camera != null) {
                    try {
                        camera.release()
                        // Clearing the handle after release keeps the next attempt and the final
                        // release from touching a dead camera.
                        camera = null
                    } catch (e1: Exception) {
                        KLog.errorWithThrowable("PermissionUtils", "checkRecordAuth release IOException ", e1)
                    }
                }
            } catch (e: Throwable) {
                // 非Exception错误时释放相机后继续抛出
                if (camera != null) {
                    try {
                        camera.release()
                    } catch (e1: Exception) {
                        KLog.errorWithThrowable("PermissionUtils", "checkRecordAuth release IOException ", e1)
                    }
                }
                // Errors that are not Exceptions are rethrown after the camera is released, so
                // they end the retries.
                throw e
            }
            i++
        }

        if (!success)
            return false
        try {
            // The camera was opened only to test it, so it is released before returning true.
            camera?.release()
            camera = null
        } catch (e: Exception) {
            KLog.errorWithThrowable("PermissionUtils", "checkRecordAuth release IOException ", e)
        }

        return true
    }
}
