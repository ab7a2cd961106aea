/*
 * Declares an empty final class with no fields or methods.
 */
package app.resource;

public final class PlayerAbnormalOperation {
}
