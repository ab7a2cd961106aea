/*
 * A singleton no-argument callable whose invoke does nothing and returns Unit.
 */
package tv.athena.util.file

internal object BasicFileUtilsRenameFile1 : Function0<Unit> {
  override fun invoke() {
  }
}
