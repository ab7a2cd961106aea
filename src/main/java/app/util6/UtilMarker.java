/*
 * Empty interface with no members, declared in package app.util6.
 */
package app.util6;

public interface UtilMarker {
}
