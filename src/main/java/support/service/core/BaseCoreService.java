/*
 * Declares a class with no members that implements CoreService.
 */
package support.service.core;

public class BaseCoreService implements CoreService {
}
