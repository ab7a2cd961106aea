/*
 * Declares an empty public interface with no methods or constants.
 */
package app.video.markers;

public interface MarkerA {
}
