/*
 * Declares an empty final class that holds no constants or methods.
 */
package app.pay.constants;

public final class PayConstants {
}
