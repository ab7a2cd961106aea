/*
 * Writes two host protocol rules straight into the cache file and checks when they take effect.
 * Until a config-changed event names the http protocol key, the manager reports an empty protocol.
 * After that event, the host whose hit range is 0 to 100 gets its protocol and the host whose
 * range is 0 to 0 gets none. Finally clearCache must delete the cache file.
 */
package com.template.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.template.util.AppCacheFileUtil;
import com.template.util.BasicConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import tv.athena.config.manager.AppConfig;
import tv.athena.config.manager.event.ConfigChangedEvent;

@RunWith(RobolectricTestRunner.class)
public class HttpProtocolMgrTest {

    @Test
    public void withoutACloudSettingTheCachedProtocolsApplyToTheirHosts() throws Exception {
        // Set before the cache lookup on the next line, which runs through the app's shared
        // config.
        BasicConfig.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        File cache = new File(AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.SIMPLE_CACHE), "http_protocol_config");
        Files.write(cache.toPath(), ("[{\"host\":\"a.example\",\"protocol\":\"quic\",\"hitStart\":0,\"hitEnd\":100},"
                + "{\"host\":\"b.example\",\"protocol\":\"quic\",\"hitStart\":0,\"hitEnd\":0}]").getBytes(StandardCharsets.UTF_8));
        HttpProtocolMgr mgr = HttpProtocolMgr.instance;
        // The file alone changes nothing: before any refresh event even a.example still reads as
        // empty.
        assertEquals("", mgr.getProtocolForHost("a.example"));

        AppConfig.INSTANCE.onRefreshConfigEvent(new ConfigChangedEvent(AppConfig.INSTANCE.getBssCode(),
                Collections.singletonList("net_protocol_config_http")));
        // The refresh is not applied on this thread, so this polls for up to 250 × 20 ms = 5 s and
        // stops as soon as a.example has a protocol.
        for (int i = 0; i < 250 && mgr.getProtocolForHost("a.example").isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("quic", mgr.getProtocolForHost("a.example"));
        // b.example's setting reaches no device.
        assertEquals("", mgr.getProtocolForHost("b.example"));

        mgr.clearCache();
        // clearCache removes the file itself, not only the rules held in memory.
        assertFalse(cache.exists());
    }
}
