/*
 * Declares an empty final class with no fields or methods.
 */
package app.push.meta;

public final class PushBuildInfo {
}
