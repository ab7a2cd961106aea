/*
 * Checks the main material service in two ways. In the first, a local HTTP server answers the
 * app's WUP calls through a proxy, records the operator field of each launch request and returns a
 * fixed reply. The service is then taken from Axis, set up and asked to launch, and the operator
 * it sent must match. The second test feeds app link intents to a directly built service and
 * checks what target it returns.
 */
package com.ixlevia.edit.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;

import com.ai.fly.base.service.CommonService;
import com.ai.fly.base.wup.VF.LaunchReq;
import com.ai.fly.base.wup.VF.LaunchRsp;
import com.ai.fly.journey.AppServersOnThisMachine;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.ixlevia.editapi.service.MaterialMainService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ProxySelector;
import java.util.concurrent.atomic.AtomicReference;

import tv.athena.core.axis.Axis;

@RunWith(RobolectricTestRunner.class)
public class MaterialMainServiceImpTest {

    /** Axis serves the main service, whose launch report carries the given operator to the WUP server. */
    @Test
    public void launchReportCarriesTheOperator() throws Exception {
        // The handler may run on the server's own thread, so an atomic reference carries the value
        // back to the test.
        AtomicReference<String> imsi = new AtomicReference<>();
        HttpServer server = AppServersOnThisMachine.serve(exchange -> {
            // The body is read once; each JceInputStream below is made over the same bytes and
            // reads from their start.
            byte[] request = exchange.getRequestBody().readAllBytes();
            // A WUP call: its function is at tag 1, its request at tag 3.
            if ("doLaunch".equals(new JceInputStream(request).readString(1, false))) {
                // The request struct is read as required, so a launch call without one fails in
                // the handler.
                imsi.set(((LaunchReq) new JceInputStream(request).read(new LaunchReq(), 3, true)).sIMSI);
            }
            // Every call gets the same reply, a 0 at tag 0 and an empty LaunchResponse at tag 1,
            // whether or not it was a launch.
            JceOutputStream os = new JceOutputStream();
            os.write(0, 0);
            os.write(new LaunchRsp(), 1);
            return os.toByteArray();
        });
        // The app's servers (hosts under .example) are reached through a proxy on this machine: this server.
        ProxySelector defaultProxies = AppServersOnThisMachine.proxyTo(server.getAddress());
        // Dropping both services first makes Axis build new instances for this test rather than
        // reuse ones left by earlier tests.
        Axis.Companion.destroyService(CommonService.class);
        Axis.Companion.destroyService(MaterialMainService.class);
        try {
            MaterialMainService service = Axis.Companion.getService(MaterialMainService.class);
            service.initSkyMediaSetting();
            // blockingFirst waits for the reply, so the handler has already recorded the operator
            // when it is checked.
            assertNotNull(service.doLaunch("46001").blockingFirst());
            assertEquals("46001", imsi.get());
        } finally {
            server.stop(0);
            ProxySelector.setDefault(defaultProxies);
            Axis.Companion.destroyService(MaterialMainService.class);
            Axis.Companion.destroyService(CommonService.class);
        }
    }

    /** Only a vfly://fly.ai.com link is taken whole; another target reads as rejected, none as absent. */
    @Test
    public void appLinkTargetRules() {
        MaterialMainServiceImp service = new MaterialMainServiceImp();
        // An intent without app link data gives null.
        assertNull(service.createFromAlAppLinkData(new Intent()));
        assertEquals("vfly://fly.ai.com/material?id=1", service.createFromAlAppLinkData(link("vfly://fly.ai.com/material?id=1")));
        // A target on another host gives an empty string, which lets callers tell a rejected link
        // from an absent one.
        assertEquals("", service.createFromAlAppLinkData(link("https://other.example/x")));
    }

    /**
     * Puts the target URL into a bundle under target_url and attaches it as the al_applink_data
     * extra.
     */
    private static Intent link(String target) {
        Bundle data = new Bundle();
        data.putString("target_url", target);
        return new Intent().putExtra("al_applink_data", data);
    }
}
