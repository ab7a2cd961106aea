/*
 * Declares a class with no fields or methods, whose instances carry no data.
 */
package app.module.call;

public class Empty {
}
