/*
 * PlayerBase subclass that declares only a public no-argument constructor.
 */
package player;

import java.util.Hashtable;

public class PlayerSettings extends PlayerBase {
    public PlayerSettings() {
        new Hashtable<>();
    }
}
