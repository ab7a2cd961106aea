/*
 * Checks two paths to the feedback endpoint: the settings form in FeedbackActivity, and a log
 * report a push asks for through FeedbackLogConfig. Before each test, a local server records the
 * request path, raw query and URL-decoded body into posted, and answers with a JSON code of 0. The
 * default ProxySelector is routed to that server, and CommonService and FeedbackService are
 * destroyed so they are rebuilt against it. tearDown stops the server, restores the saved proxy
 * selector and destroys both services again.
 */
package com.ai.fly.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ai.fly.base.service.CommonService;
import com.ai.fly.journey.AppServersOnThisMachine;
import com.sun.net.httpserver.HttpServer;

import java.net.ProxySelector;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.athena.core.axis.Axis;

@RunWith(RobolectricTestRunner.class)
public class FeedbackPostTest {

    private HttpServer server;
    private ProxySelector defaultProxies;
    /**
     * Holds the latest request as the path, "?", the raw query, a space, and then the decoded
     * body. It stays null until a request arrives.
     */
    private final AtomicReference<String> posted = new AtomicReference<>();

    @Before
    public void serve() throws Exception {
        server = AppServersOnThisMachine.serve(exchange -> {
            // Decoding turns a form-encoded body such as content=crash+on+export into
            // content=crash on export, which is the text the asserts search for.
            posted.set(exchange.getRequestURI().getRawPath() + "?" + exchange.getRequestURI().getRawQuery() + " "
                    + URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8"));
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The form's screen is expected to finish once it receives this answer.
            return "{\"code\":0,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
        });
        // The app's servers (hosts under .example) are reached through this test's server; the app's
        // services are made anew, since FeedbackServiceImpl takes its client when it is made.
        defaultProxies = AppServersOnThisMachine.proxyTo(server.getAddress());
        Axis.Companion.destroyService(CommonService.class);
        Axis.Companion.destroyService(FeedbackService.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
        ProxySelector.setDefault(defaultProxies);
        Axis.Companion.destroyService(CommonService.class);
        Axis.Companion.destroyService(FeedbackService.class);
    }

    /** The settings' feedback form goes through Axis's FeedbackService to the PHP server, and the screen closes on its answer. */
    @Test
    public void feedbackFormIsPostedWithTheSignedInUidAndTheScreenCloses() throws Exception {
        // from is set to 1 as if the form were opened from settings, and the same value is
        // expected in the post.
        Intent fromSettings = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class).putExtra("from", 1);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, fromSettings).setup().get();
        feedback.contentEt.setText("crash on export");
        feedback.submitTv.performClick();
        // Up to 250 rounds of 20 ms, about five seconds, until the activity finishes on the
        // server's answer.
        for (int i = 0; i < 250 && !feedback.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(feedback.isFinishing());
        String request = posted.get();
        // Passing the request as the message prints the whole request if an assert fails.
        assertTrue(request, request.startsWith("/index.php?r=Index/feedBack "));
        assertTrue(request, request.contains("content=crash on export"));
        assertTrue(request, request.contains("from=1"));
        // The posted userId must equal the uid that LoginService reports.
        assertTrue(request, request.contains("userId=" + Axis.Companion.getService(com.ai.fly.login.LoginService.class).getUid()));
    }

    /** A log report that a push asks for is posted with its time window after the log's name. */
    @Test
    public void aPushLogReportIsPostedWithItsStartAndEndTime() throws Exception {
        // The arguments are the log's name, a number, and a start and end time. The posted content
        // joins them with # after a fixed prefix.
        new com.ai.fly.push.FeedbackLogConfig().report("night", 5L, "20261218 01:00", "20261218 02:00");
        // Waits only for the request to arrive, about five seconds at most. The main looper is not
        // idled because nothing on it is checked.
        for (int i = 0; i < 250 && posted.get() == null; i++) {
            Thread.sleep(20);
        }

        String request = posted.get();
        assertTrue(request, request.contains("content=#主动拉取用户日志#night#5#20261218 01:00#20261218 02:00"));
    }
}
