/*
 * Checks dynamic parameters on the player config. A JSON string sets the decoder choices and the
 * frame alignment, and malformed JSON leaves the earlier settings unchanged. setCodecType accepts
 * 1 and 2 but throws on 3.
 */
package com.yy.transvod.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VodConfigTest {

    @Test
    public void dynamicParamsSetTheDecodersAndBadOnesChangeNothing() {
        VodConfig config = new VodConfig();
        config.setDynamicParam("{\"soft-h264-decode\":1,\"hard-h264-decode\":1,\"hard-h265-decode\":1,\"frame-alignment\":4}");
        // The same config gives 1 for 2000 and 2 for 2002 after the JSON above.
        assertEquals(1, config.getVideoCodecType(2000));
        assertEquals(2, config.getVideoCodecType(2002));
        assertFalse(config.isIttiamH265Decode());
        assertEquals(4, config.getFrameAlignment());

        // This JSON is missing its closing brace, so it cannot be parsed; the assertion below
        // shows the codec type from the previous call survives.
        config.setDynamicParam("{\"soft-h264-decode\":1");
        assertEquals(1, config.getVideoCodecType(2000));
        // The call returns 1, and afterwards the type for 2000 reads 2.
        assertEquals(1, config.setCodecType(true, 2));
        assertEquals(2, config.getVideoCodecType(2000));
    }

    @Test(expected = RuntimeException.class)
    public void anUnknownCodecTypeIsRefused() {
        // 3 is not an accepted codec type, so a RuntimeException is expected.
        new VodConfig().setCodecType(false, 3);
    }
}
