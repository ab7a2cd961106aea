/*
 * Declares a final class with no members, so it cannot be subclassed.
 */
package app.davinci;

public final class Constants {
}
