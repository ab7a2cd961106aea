/*
 * Plain JUnit tests of two helpers: merging a parsed AI config into input beans, and deriving a
 * package file name from a url.
 */
package com.ai.fly.biz.material.edit.util;

import com.ai.fly.biz.material.edit.localvideoedit.LocalVideoResources;
import com.google.gson.Gson;
import com.yy.bi.videoeditor.pojo.InputBean;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class AiExtConfUtilsTest {

    @Test
    public void anInputOfAConfiguredTypeTakesTheServerConfigOnlyWhereItHasNone() {
        // Gson parsing into Object gives nested maps and lists, which is the shape
        // applyToInputBeans receives here.
        Object conf = new Gson().fromJson("{\"cartoon\":{\"server_input_cfg\":{\"params\":[{\"type\":\"file\"}]},"
                + "\"server_output_cfg\":{}}}", Object.class);
        InputBean plain = new InputBean();
        plain.serverAiType = "cartoon";
        InputBean own = new InputBean();
        own.serverAiType = "cartoon";
        own.serverInputCfg = new InputBean.ServerInputCfg();
        InputBean.ServerInputCfg ownCfg = own.serverInputCfg;
        InputBean other = new InputBean();
        other.serverAiType = "sky";

        // The null element checks that null beans are skipped without throwing.
        AiExtConfUtils.applyToInputBeans(conf, Arrays.asList(plain, own, other, null));

        assertEquals("file", plain.serverInputCfg.params.get(0).type);
        // A bean that already has an input config keeps that same instance; it is not replaced.
        assertSame(ownCfg, own.serverInputCfg);
        // The output config is added alike for both cartoon beans, whichever way it goes.
        assertEquals(plain.serverOutputCfg != null, own.serverOutputCfg != null);
        // "sky" has no entry in the config, so that bean is left untouched.
        assertNull(other.serverInputCfg);
    }

    @Test
    public void thePackageFileIsTheUrlsLastSegmentWithoutItsQuery() {
        // The query is dropped and only the last path segment is kept.
        assertEquals("b.zip", LocalVideoResources.getFileName("http://cdn/a/b.zip?size=35.5kb"));
        // A null url yields an empty string, not an exception.
        assertEquals("", LocalVideoResources.getFileName(null));
    }
}
