/*
 * Declares a final class with no fields, methods or declared constructors.
 */
package material.home;

public final class MaterialHomePlaceholder {
}
