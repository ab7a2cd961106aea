package tv.athena.util.permissions.request

/**
 * Base interface for a permission request.
 */
interface RequestContract
