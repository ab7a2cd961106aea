/*
 * Marker interface with no methods, so implementing it adds no behavior.
 */
package music.service;

public interface ConfigInterface {
}
