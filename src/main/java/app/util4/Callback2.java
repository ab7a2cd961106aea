/*
 * Empty interface with no methods, distinct from AsyncTasks.Callback2.
 */
package app.util4;

public interface Callback2 {
}
