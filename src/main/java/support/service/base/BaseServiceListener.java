/*
 * Declares an empty interface with no methods for implementers to supply.
 */
package support.service.base;

public interface BaseServiceListener {
}
