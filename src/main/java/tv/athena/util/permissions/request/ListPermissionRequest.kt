/*
 * Declares a callback request whose granted and denied results are permission lists.
 */
package tv.athena.util.permissions.request

class ListPermissionRequest : CallbackRequest<List<String>>()
