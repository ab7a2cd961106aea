package tv.athena.util.file

/**
 * A singleton no-argument callable; invoke has an empty body and returns Unit.
 */
internal object YYFileUtilsRenameFile1 : Function0<Unit> {
  override fun invoke() {
  }
}
