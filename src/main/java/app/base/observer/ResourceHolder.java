/*
 * Empty class with no fields or methods; it holds no state.
 */
package app.base.observer;

public class ResourceHolder {

}
