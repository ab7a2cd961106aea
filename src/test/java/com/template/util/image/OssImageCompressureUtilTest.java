package com.template.util.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OssImageCompressureUtilTest {

    @Test
    public void onlyOssUrlsAreRewrittenToASquareResizeWithoutTheirOldQuery() {
        OssImageCompressureUtil util = OssImageCompressureUtil.INSTANCE;
        assertEquals("https://cdn.example/a.png?t=1", util.getOssCompressUrl("https://cdn.example/a.png?t=1", 10));

        String url = util.getOssCompressUrl("https://oss.example/a.png?t=1", 10);
        assertTrue(url, url.startsWith("https://oss.example/a.png?x-oss-process=image/quality,Q_"));
        assertTrue(url, url.endsWith("/resize,w_10,h_10"));
    }
}
