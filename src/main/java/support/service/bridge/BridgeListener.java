/*
 * Declares an empty interface with no methods for implementers to supply.
 */
package support.service.bridge;

public interface BridgeListener {
}
