/*
 * Holds one mutable public name string and has no behavior.
 */
package app.util;

public class Info {

	public String name;

}
