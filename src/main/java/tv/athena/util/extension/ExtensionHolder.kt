/*
 * Declares an empty module-internal class with no fields, parameters or methods.
 */
package tv.athena.util.extension

internal class ExtensionHolder
