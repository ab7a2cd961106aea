/*
 * Checks that the converter made by WupConverterFactory reads a Jce-encoded byte body into a
 * WupResult that carries both the result code and the decoded response struct.
 */
package com.dralavo.net.wup.converter;

import static org.junit.Assert.assertEquals;

import com.ai.fly.base.wup.VF.CompositeMomRsp;
import com.duowan.taf.jce.JceOutputStream;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;

import retrofit2.Converter;

public class WupConverterFactoryTest {
    /** Gives the test the generic type of an API answer. */
    public WupResult<CompositeMomRsp> answer;

    /** An answer read as a WupResult keeps the result code (tag 0) and the response struct (tag 1). */
    @Test
    public void wupResultAnswerCarriesCodeAndStruct() throws Exception {
        // Builds the body the converter reads: the int -3 at tag 0 and a CompositeMomRsp at tag 1,
        // whose 77 is read back as lNextId.
        JceOutputStream out = new JceOutputStream();
        out.write(-3, 0);
        out.write(new CompositeMomRsp("ok", new ArrayList<>(), 77L), 1);
        // The reflected field type keeps the WupResult<CompositeMomRsp> argument that a class
        // literal would erase, so the factory can tell which struct to decode.
        Type type = WupConverterFactoryTest.class.getField("answer").getGenericType();
        @SuppressWarnings("unchecked")
        Converter<ResponseBody, WupResult<CompositeMomRsp>> converter = (Converter<ResponseBody, WupResult<CompositeMomRsp>>)
                WupConverterFactory.create("vfui", null).responseBodyConverter(type, new Annotation[0], null);
        WupResult<CompositeMomRsp> result = converter.convert(
                ResponseBody.create(MediaType.get("application/octet-stream"), out.toByteArray()));
        assertEquals(-3, result.code);
        assertEquals(77L, result.data.lNextId);
    }
}
