/*
 * Final class declaring no fields or methods.
 */
package app.util.date;

public final class DateConstants {
}
