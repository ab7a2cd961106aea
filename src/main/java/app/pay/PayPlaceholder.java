/*
 * Declares an empty final class that has no fields or methods.
 */
package app.pay;

final public class PayPlaceholder {
}
