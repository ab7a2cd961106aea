/*
 * Declares an empty final class with no fields or methods.
 */
package material.edit.device;

public final class PlaceholderKt {
}
