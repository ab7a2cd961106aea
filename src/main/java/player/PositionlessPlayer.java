/*
 * AudioDeviceBase subclass whose getPosition override always reports zero.
 */
package player;

public class PositionlessPlayer extends javazoom.jl.player.AudioDeviceBase {

    @Override
    public int getPosition() {
        return 0;
    }
}
