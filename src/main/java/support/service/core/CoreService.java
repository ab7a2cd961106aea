/*
 * Declares an empty interface with no methods for implementers to supply.
 */
package support.service.core;

public interface CoreService {
}
