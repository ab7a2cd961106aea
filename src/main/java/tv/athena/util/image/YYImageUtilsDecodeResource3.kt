package tv.athena.util.image

/**
 * A no-argument callable object whose invoke has no statements and returns Unit.
 */
internal object YYImageUtilsDecodeResource3 : Function0<Unit> {
  override fun invoke() {
  }
}
