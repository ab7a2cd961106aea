/*
 * Runs VideoPreviewViewModel's custom-template moment request against a local HTTP server that
 * speaks the app's JCE-encoded WUP format. The server reads the function name and the request from
 * the body, and it answers only a getCompositeMom call for id 5. The default ProxySelector is
 * pointed at that server, and CommonService is destroyed so it is rebuilt over that route. stop
 * shuts the server down, restores the saved proxies and destroys CommonService again.
 */
package com.ai.fly.video.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ai.fly.base.service.CommonService;
import com.ai.fly.base.wup.VF.CompositeMomReq;
import com.ai.fly.base.wup.VF.CompositeMomRsp;
import com.ai.fly.base.wup.VF.MomentWrap;
import com.ai.fly.journey.AppServersOnThisMachine;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ProxySelector;
import java.util.ArrayList;

import tv.athena.core.axis.Axis;

@RunWith(RobolectricTestRunner.class)
public class VideoPreviewCompositeMomTest {
    private HttpServer server;
    private ProxySelector defaultProxies;

    @After
    public void stop() {
        // Stopping with no delay ends the server at once. The saved selector is then put back so
        // later tests use the original proxies.
        server.stop(0);
        ProxySelector.setDefault(defaultProxies);
        Axis.Companion.destroyService(CommonService.class);
    }

    /** A maker's list of videos made on their backgrounds comes from the WUP server through MaterialComponentService. */
    @Test
    public void customTemplateMomentsComeThroughTheMaterialComponentService() throws Exception {
        MomentWrap moment = new MomentWrap();
        moment.lMomId = 9;
        ArrayList<MomentWrap> moments = new ArrayList<>();
        moments.add(moment);
        server = AppServersOnThisMachine.serve(exchange -> {
            // A WUP call: its function is at tag 1, its request at tag 3; the maker asked for is answered.
            JceInputStream in = new JceInputStream(exchange.getRequestBody().readAllBytes());
            boolean asked = "getCompositeMom".equals(in.readString(1, false))
                    && ((CompositeMomReq) in.read(new CompositeMomReq(), 3, false)).lId == 5;
            JceOutputStream answer = new JceOutputStream();
            // Tag 0 carries the result code: 0 for the expected call and -1 for any other, which
            // then gets no response at tag 1.
            answer.write(asked ? 0 : -1, 0);
            if (asked) {
                // The response holds the one moment with id 9, which the test expects to come back
                // in the LiveData.
                answer.write(new CompositeMomRsp("ok", moments, -1L), 1);
            }
            return answer.toByteArray();
        });
        // The app's servers (hosts under .example) are this server; CommonService is made anew over it.
        defaultProxies = AppServersOnThisMachine.proxyTo(server.getAddress());
        // Any CommonService built before the proxy was set is dropped, so the next lookup makes
        // one that goes through this server.
        Axis.Companion.destroyService(CommonService.class);

        VideoPreviewViewModel model = new VideoPreviewViewModel(RuntimeEnvironment.getApplication());
        // 5 is the id the server checks against lId.
        model.getCustomTmpMomentList(5, 0);
        // The loop allows up to 250 rounds of 20 ms, about five seconds. Each round idles first,
        // so whatever the network thread posted to the main looper runs.
        for (int i = 0; i < 250 && model.getMomentsLiveData().getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(model.getMomentsLiveData().getValue() != null);
        assertEquals(9, model.getMomentsLiveData().getValue().get(0).lMomId);
    }
}
