/*
 * Final class with no members; it cannot be extended.
 */
package app.sdk.api;

public final class BaseSdkConstants {
}
