/*
 * Final class with no members, so it cannot be subclassed.
 */
package app.base.service.helper;

public final class Helper {
}
