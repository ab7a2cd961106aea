package tv.athena.util.image

/**
 * Singleton no-argument function object; its invoke performs no work and returns Unit.
 */
internal object YYImageUtilsGetGrayBmp1 : Function0<Unit> {
  override fun invoke() {
  }
}
