/*
 * Empty interface with no methods; it declares no contract yet.
 */
package app.base.observer;

public interface Observer2 {

}
