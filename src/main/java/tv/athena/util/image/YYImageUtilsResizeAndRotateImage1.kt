package tv.athena.util.image

/**
 * Implements a no-argument function as a singleton; invoke does nothing, returning Unit.
 */
internal object YYImageUtilsResizeAndRotateImage1 : Function0<Unit> {
  override fun invoke() {
  }
}
