/*
 * Tests how two kinds of video protocol message are turned into bytes and read back from bytes. A
 * request is written into a ByteString and read back one value at a time with Unpack, which fixes
 * the order of its fields on the wire. Each response is fed bytes built by hand with Pack, and the
 * test checks that every value lands in the field it should. The 32-bit and 64-bit values are
 * compared as Uint32 and Uint64 objects, not as Java ints.
 */
package video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.yy.mobile.yyprotocol.core.Unpack;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class VideoProtocolsTest {

    @Test
    public void aRequestWritesItsFieldsInWireOrder() {
        VideoProtocols.TinyVideoDataReq req = new VideoProtocols.TinyVideoDataReq();
        req.datatype = new Uint32(2);
        req.offset = new Uint32(20);
        req.count = new Uint32(10);
        req.extendInfo.put("lang", "en");
        ByteString body = new ByteString();
        req.toString(body);

        Unpack unpack = new Unpack(body.getBytes());
        assertEquals(new Uint32(2), unpack.popUint32());
        assertEquals(new Uint32(20), unpack.popUint32());
        assertEquals(new Uint32(10), unpack.popUint32());
        // The extendInfo map is written after the three ints as a 32-bit entry count, here 1,
        // followed by each key and then its value.
        assertEquals(new Uint32(1), unpack.popUint32());
        assertEquals("lang", unpack.popString());
        assertEquals("en", unpack.popString());
        assertEquals(new Uint32(9984), req.getMaxType());
        assertEquals(new Uint32(1), req.getMinType());
    }

    @Test
    public void aResponseReadsBackWhatTheServerWrote() {
        Map<String, String> video = new HashMap<>();
        video.put("vid", "99");
        Pack pack = new Pack();
        // The leading 32-bit zero fills a value the test never checks. Uint64(-1) sets all 64
        // bits, so reqsId must print as the unsigned value 2^64 − 1 = 18446744073709551615.
        pack.push(new Uint32(0)).push(new Uint64(-1L)).push("B").push(new Uint32(1));
        MarshalContainer.marshalMapStringString(pack, video);

        VideoProtocols.ShowAnswerResp resp = new VideoProtocols.ShowAnswerResp();
        resp.unString(new ByteString(pack.toBytes()));
        assertEquals("18446744073709551615", resp.reqsId.toString());
        assertEquals("B", resp.answer);
        assertEquals(new Uint32(1), resp.correct);
        assertEquals("99", resp.extendInfo.get("vid"));

        Pack tail = new Pack();
        // After nextOffset 5, the 32-bit 1 is the length of the video list, which holds the one
        // map. An empty map follows as the final value.
        tail.push(new Uint32(5)).push(new Uint32(1));
        MarshalContainer.marshalMapStringString(tail, video);
        MarshalContainer.marshalMapStringString(tail, Collections.<String, String>emptyMap());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.writeBytes(new Pack().push(new Uint32(7)).toBytes());
        // isEnd is read as a single raw byte, not a packed 32-bit value, so the byte 1 sits
        // between the two packed parts. Otherwise nextOffset would not read back as 5.
        bytes.write(1);
        bytes.writeBytes(tail.toBytes());
        VideoProtocols.TinyVideoDataRsp page = new VideoProtocols.TinyVideoDataRsp();
        page.unString(new ByteString(bytes.toByteArray()));
        assertTrue(page.isEnd);
        assertEquals(new Uint32(5), page.nextOffset);
        assertEquals("99", page.videoInfo.get(0).get("vid"));
    }
}
