/*
 * Declares an empty public class, with no fields, constructors or methods of its own.
 */
package app.marker2;

public class Marker {

}
