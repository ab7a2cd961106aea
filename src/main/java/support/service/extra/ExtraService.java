/*
 * Declares an empty interface with no methods for implementers to supply.
 */
package support.service.extra;

public interface ExtraService {
}
