/*
 * Declares an empty interface that adds a type but no methods.
 */
package account.login;

public interface AccountLoginMarker {
}
