package tv.athena.util.image

/**
 * A singleton no-argument callable whose invoke body is empty, returning Unit.
 */
internal object YYImageUtilsDecodeResource1 : Function0<Unit> {
  override fun invoke() {
  }
}
