package tv.athena.util.image

/**
 * A singleton Function0 whose invoke runs no code and returns Unit.
 */
internal object YYImageUtilsResizeImage1 : Function0<Unit> {
  override fun invoke() {
  }
}
