/*
 * Declares an empty final class with no fields or behaviour.
 */
package app.image.compress;

public final class ServerPostPlaceholder {
}
