package tv.athena.util.image

/**
 * A singleton callable taking no arguments whose invoke body is empty.
 */
internal object YYImageUtilsGetGrayBmp2 : Function0<Unit> {
  override fun invoke() {
  }
}
