package tv.athena.util.image

/**
 * Singleton implementing Function0; calling invoke does nothing and yields Unit.
 */
internal object YYImageUtilsDecodeResource2 : Function0<Unit> {
  override fun invoke() {
  }
}
