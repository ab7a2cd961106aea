/*
 * Declares no methods; implementing it only tags a type.
 */
package app.player.callback;

public interface Observer2 {
}
