package loading

/**
 * A loading indicator that a screen creates once, then shows and hides.
 */
interface LoadingView {
    fun init()
    fun show()
    fun hide()
}
