/*
 * Round-trips JCE structs through bytes. roundTrip writes one struct with JceOutputStream and
 * reads the bytes into another struct, which may be of a different type. The first test checks
 * that nested structs, lists, a long string and a boolean come back equal. The second reads one
 * struct's bytes into another type to show that fields are matched by tag.
 */
package com.ai.fly.base.wup;

import com.ai.fly.base.wup.VF.MultiLangBase;
import com.ai.fly.base.wup.VF.MultiLangRsp;
import com.ai.fly.base.wup.VF.ReportVideoDownloadReq;
import com.ai.fly.base.wup.VF.ShareVideoReq;
import com.ai.fly.base.wup.VF.UserId;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class JceStructTest {

    /**
     * Returns read after filling it from written's bytes; the two need not be the same class,
     * since fields meet only through their tags.
     */
    private static <T extends JceStruct> T roundTrip(JceStruct written, T read) {
        JceOutputStream os = new JceOutputStream();
        written.writeTo(os);
        read.readFrom(new JceInputStream(os.toByteArray()));
        return read;
    }

    @Test
    public void structWithNestedStructAndListReadsBackEqual() {
        UserId userId = new UserId();
        userId.lUid = 123456789012L;
        userId.sGuid = "guid";
        ShareVideoReq share = new ShareVideoReq(userId, -5L, "m1", "video", "whatsapp");
        assertEquals(share, roundTrip(share, new ShareVideoReq()));

        MultiLangRsp langs = new MultiLangRsp();
        langs.sMsg = "ok";
        langs.vMultiLang = new ArrayList<>();
        MultiLangBase base = new MultiLangBase();
        base.sLangCode = "pt";
        // A 300-character string of 'x', built by replacing the zeros of a new char array.
        base.sLang = new String(new char[300]).replace('\0', 'x');
        langs.vMultiLang.add(base);
        // A default MultiLangBase in the list checks that an element with unset fields also comes
        // back equal.
        langs.vMultiLang.add(new MultiLangBase());
        langs.bBtnVisible = true;
        assertEquals(langs, roundTrip(langs, new MultiLangRsp()));
    }

    @Test
    public void unknownTagsAreSkippedAndNullFieldsStayAbsent() {
        // sChannel (tag 4) is unknown to ReportVideoDownloadReq; the shared tags still read.
        ShareVideoReq share = new ShareVideoReq(null, 9L, null, "photo", "line");
        ReportVideoDownloadReq download = new ReportVideoDownloadReq();
        // Set to 1 first, so the assert below shows the read replaced it with 9.
        download.lMomId = 1L;
        roundTrip(share, download);
        assertNull(download.tId);
        assertEquals(9L, download.lMomId);
        assertNull(download.sMaterialId);
        assertEquals("photo", download.sMaterialType);
    }
}
