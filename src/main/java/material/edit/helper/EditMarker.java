/*
 * Empty marker interface with no methods, so implementing it adds no behavior.
 */
package material.edit.helper;

public interface EditMarker {
}
