/*
 * Declares an empty final class that has no fields or methods.
 */
package support.service;

public final class ServiceUtil {
}
