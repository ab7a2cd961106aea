/*
 * Empty final class with no fields or methods in package base.api.
 */
package base.api;

public final class ApiStub {
}
