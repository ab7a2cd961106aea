/*
 * Checks that PositionlessPlayer accepts written samples once it is open, yet reports position 0.
 */
package player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javazoom.jl.decoder.Decoder;

import org.junit.Test;

public class PositionlessPlayerTest {

    @Test
    public void takesSamplesAndStaysAtPositionZero() throws Exception {
        PositionlessPlayer player = new PositionlessPlayer();
        player.open(new Decoder());
        // A buffer of zeros is enough here, because only whether the samples are accepted and the
        // position are checked.
        player.write(new short[1152], 0, 1152);

        assertTrue(player.isOpen());
        assertEquals(0, player.getPosition());
    }
}
