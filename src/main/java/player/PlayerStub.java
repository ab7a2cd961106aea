/*
 * Empty PlayerBase subclass that adds no members and inherits everything unchanged.
 */
package player;

public class PlayerStub extends PlayerBase {
}
