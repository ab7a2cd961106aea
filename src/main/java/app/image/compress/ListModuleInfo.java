/*
 * Declares an empty final class that has no members and no behavior.
 */
package app.image.compress;

public final class ListModuleInfo {
}
