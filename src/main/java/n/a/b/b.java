/*
 * Declares an empty generic interface whose only member is a nested final class.
 */
package n.a.b;

public interface b<T> {
    final class a {}
}
