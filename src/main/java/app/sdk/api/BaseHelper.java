/*
 * Public class with no fields or methods.
 */
package app.sdk.api;

public class BaseHelper {
}
