/*
 * Declares an empty public interface with no methods to implement.
 */
package app.picker.debug;

public interface Observer2 {
}
