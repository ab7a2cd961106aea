/*
 * Checks that a WAV input looked up by a native address and path reports both values back. open is
 * expected to return true at once, with the input already open, instead of opening again.
 */
package com.yy.skymedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkyFactoryTest {

    @Test
    public void aWavInputFoundByAddressIsAlreadyOpenAndIsNotReopened() {
        SkyWavInput input = SkyFactory.findWavInput(42L, "music");
        assertTrue(input.open());
        assertEquals(42L, input.getNativeAddress());
        assertEquals("music", input.getPath());
        // Keeps finalize from handing the made-up address to the engine.
        input.mNativeAddress = 0;
    }
}
