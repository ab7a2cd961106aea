/*
 * Checks OkhttpClientMgr's per-type clients. A type with no client of its own falls back to the
 * shared basic client, which speaks only HTTP/1.1 and allows DEFAULT_MAX_REQUEST_PRE_HOST requests
 * per host. initOkHttpClient builds a type's client from a builder that keeps the manager's
 * defaults, while the basic client stays unchanged.
 */
package com.template.util.http;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class OkhttpClientMgrTest {

    @Test
    public void unsetTypeGetsTheSharedBasicClientAndASetTypeBuildsOnIt() {
        OkhttpClientMgr mgr = OkhttpClientMgr.getIns();
        // One manager for the process: an earlier test's start or download set its clients.
        mgr.clients.clear();
        OkHttpClient basic = mgr.getOkHttpClient(OkhttpClientMgr.TYPE_BASIC);
        // Before initialisation, the API type returns the very same basic instance.
        assertSame(basic, mgr.getOkHttpClient(OkhttpClientMgr.TYPE_NOIZZ_API));
        assertEquals(Collections.singletonList(Protocol.HTTP_1_1), basic.protocols());
        assertEquals(OkhttpClientMgr.DEFAULT_MAX_REQUEST_PRE_HOST, basic.dispatcher().getMaxRequestsPerHost());

        // The callback receives a builder, changes one setting and must call build itself.
        mgr.initOkHttpClient(OkhttpClientMgr.TYPE_NOIZZ_API, builder -> builder.retryOnConnectionFailure(false).build());
        OkHttpClient noizz = mgr.getOkHttpClient(OkhttpClientMgr.TYPE_NOIZZ_API);
        assertEquals(false, noizz.retryOnConnectionFailure());
        // The read timeout still equals the manager's default, so the builder starts from the
        // basic configuration.
        assertEquals(OkhttpClientMgr.DEFAULT_READ_TIMEOUT, noizz.readTimeoutMillis());
        assertSame(basic, mgr.getOkHttpClient(OkhttpClientMgr.TYPE_BASIC));
    }
}
