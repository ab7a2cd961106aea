package tv.athena.util.file

/**
 * Singleton implementing a no-argument function whose invoke performs no work at all.
 */
internal object YYFileUtilsSaveBitmap1 : Function0<Unit> {
  override fun invoke() {
  }
}
