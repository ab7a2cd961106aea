/*
 * Empty interface with no methods declared.
 */
package app.sdk.api;

public interface ConfigSource {
}
