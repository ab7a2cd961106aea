/*
 * Checks that getCodecConfig returns the export-parameter JSON listed for a device model. A model
 * it does not list gets a fixed default JSON.
 */
package material.edit.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CodecConfigKtTest {

    @Test
    public void deviceModelPicksItsExportParameters() {
        // X900+ stands in the first and second lists; the first wins.
        assertTrue(CodecConfigKt.getCodecConfig("X900+").contains("bitrate-mode=2"));
        // A listed model's parameters come back as one JSON string, checked here by a single entry
        // each.
        assertTrue(CodecConfigKt.getCodecConfig("OPPO A57").contains("width=544"));
        assertTrue(CodecConfigKt.getCodecConfig("Pixel 2 XL").contains("\"soft-encode\":1"));
        // An unlisted model gets the default, with all three flags set to the string "0".
        assertEquals("{\"ffmpeg-export\":\"0\",\"export_swdecoder\":\"0\",\"use-ffmpeg-mediacodec-dec\":\"0\"}",
                CodecConfigKt.getCodecConfig("Unknown"));
    }
}
