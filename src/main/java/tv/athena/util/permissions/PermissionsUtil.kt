package tv.athena.util.permissions

/**
 * Just a marker object.
 */
object PermissionsUtil {

}
