/*
 * Empty marker interface in package app.marker5; it declares no members.
 */
package app.marker5;

public interface Marker {
}
