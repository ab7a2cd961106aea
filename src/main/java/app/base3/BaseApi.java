/*
 * Public class with no fields or methods.
 */
package app.base3;

public class BaseApi  {
}
