/*
 * Declares a public interface with no members, so implementing it adds no obligations.
 */
package n.a.a;

public interface b {}
