/*
 * A private Camera.PreviewCallback object that ignores every preview frame and its camera.
 */
package tv.athena.util.permissions.checker

import android.hardware.Camera

/**
 *
 * @suppress
 */
private object CameraPreviewCallback : Camera.PreviewCallback {
    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        // Donothing
    }
}
