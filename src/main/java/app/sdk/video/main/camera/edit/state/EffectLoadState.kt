package app.sdk.video.main.camera.edit.state

/**
 * The load state of the effect list (0 cancelled, 1 loading, 4 loaded, 5 failed or empty) and the
 * string resource of the message that a failed or empty load shows (0 for none).
 */
data class EffectLoadState(val state: Long, val messageRes: Int)
