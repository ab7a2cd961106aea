package session

/**
 * The app's one export session: state 1 while no export holds it, 2 from beginSession until
 * endSession. The transform mode is set around the creation of an export that transforms its video.
 */
object ExportSessionManager {

    @Volatile
    private var state = 1

    @Volatile
    private var transformMode = false

    fun getState(): Int = state

    fun beginSession() {
        state = 2
    }

    fun endSession() {
        state = 1
    }

    fun setTransformMode(transform: Boolean) {
        transformMode = transform
    }
}
