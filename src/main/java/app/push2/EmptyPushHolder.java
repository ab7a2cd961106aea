/*
 * Declares an empty final class with no fields or methods.
 */
package app.push2;

public final class EmptyPushHolder {
}
