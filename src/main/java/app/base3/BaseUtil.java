/*
 * Final class with no members; it cannot be extended.
 */
package app.base3;

public final class BaseUtil {
}
