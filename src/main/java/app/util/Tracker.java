/*
 * Declares no fields or methods.
 */
package app.util;

public class Tracker {

}
