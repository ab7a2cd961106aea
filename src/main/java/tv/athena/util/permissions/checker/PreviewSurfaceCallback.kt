/*
 * A SurfaceHolder.Callback whose create, change and destroy handlers all have empty bodies, so it
 * reacts to no surface event.
 */
package tv.athena.util.permissions.checker

import android.view.SurfaceHolder

/**
 *
 * @suppress
 */
class PreviewSurfaceCallback : SurfaceHolder.Callback {
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {

    }

    override fun surfaceCreated(holder: SurfaceHolder) {

    }

}
