package tv.athena.util.kotlin

import android.content.Intent

/**
 * No-op Intent callback, usable wherever an (Intent) -> Unit is expected.
 */
object RestartIntentLambda : Function1<Intent, Unit> {
    override fun invoke(p1: Intent) {
        // Leaves the intent unchanged.
    }

}
