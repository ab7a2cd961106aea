/*
 * Exercises LoginServiceImpl against servers run on the local machine, with the default
 * ProxySelector pointed at them so the app's HTTP client reaches them. One test answers WUP login
 * requests with a JCE reply whose leading return code decides success or failure. The other tests
 * keep a login in the login_service preferences and check that a refresh failing by a dropped
 * connection, or by an HTTP 500, does not discard it. Each test restores the previous proxy
 * selector and destroys the CommonService held by Axis in finally, so the next test builds a fresh
 * client.
 */
package lib.app.biz.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.ai.fly.base.service.CommonService;
import com.ai.fly.base.wup.VF.LoginRsp;
import com.ai.fly.base.wup.VF.UserBase;
import com.ai.fly.base.wup.VF.UserProfile;
import com.ai.fly.journey.AppServersOnThisMachine;
import com.ai.fly.login.LoginService;
import com.duowan.taf.jce.JceOutputStream;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

import app.base.login.LoginResult;
import tv.athena.core.axis.Axis;

@RunWith(RobolectricTestRunner.class)
public class LoginServiceImplTest {

    /** A server login keeps the uid and token for the next start; a failed one logs nobody in. */
    @Test
    public void serverLoginIsKeptAndFailureIsInvalid() throws Exception {
        // The handler reads code on the server's thread for each request, so it can be changed
        // between logins: 0 gives success, a negative value a refusal.
        AtomicInteger code = new AtomicInteger(0);
        HttpServer server = AppServersOnThisMachine.serve(exchange -> {
            LoginRsp rsp = new LoginRsp();
            rsp.sToken = "server-token";
            rsp.tProfile = new UserProfile();
            rsp.tProfile.tBase = new UserBase();
            rsp.tProfile.tBase.lUid = 7;
            rsp.tProfile.iRank = 1;
            JceOutputStream os = new JceOutputStream();
            // Tag 0 holds the return code. Tag 1 holds the LoginRsp and is written only when the
            // code is not negative, so a refusal carries no profile or token.
            os.write(code.get(), 0);
            if (code.get() >= 0) {
                os.write(rsp, 1);
            }
            return os.toByteArray();
        });
        // The app's WUP server is this one: the app's own client is built anew with the proxy.
        ProxySelector before = AppServersOnThisMachine.proxyTo(server.getAddress());
        Axis.Companion.destroyService(CommonService.class);
        try {
            LoginServiceImpl service = new LoginServiceImpl();
            // blockingFirst waits for the first result, so the request has finished before the
            // asserts.
            LoginResult result = service.login(6, "id-token", "open-id", null).blockingFirst();
            assertTrue(result.valid);
            assertEquals("server-token", result.ticket);
            assertTrue(service.isMember());

            // A second instance shares no fields with the first, so uid 7 and the token can come
            // only from what the login stored.
            LoginServiceImpl nextStart = new LoginServiceImpl();
            nextStart.initUserInfoFromCache();
            assertEquals(7, nextStart.getUid());
            assertEquals("server-token", nextStart.getUserId().sToken);

            code.set(-3);
            LoginServiceImpl other = new LoginServiceImpl();
            // With code -3 the reply has no LoginRsp, so the result is invalid and nobody is
            // logged in.
            assertFalse(other.login(5, "t", "id", "name").blockingFirst().valid);
            assertFalse(other.isLogin());
        } finally {
            ProxySelector.setDefault(before);
            Axis.Companion.destroyService(CommonService.class);
            // Both services are destroyed so that the next test's lookups build new instances.
            Axis.Companion.destroyService(LoginService.class);
            server.stop(0);
        }
    }

    /** A kept login whose refresh fails for want of a network (the connection drops) is kept for later. */
    @Test
    public void aKeptLoginOutlivesAStartWithoutANetwork() throws Exception {
        SharedPreferences kept = RuntimeEnvironment.getApplication().getSharedPreferences("login_service", Context.MODE_PRIVATE);
        // The kept login, uid 7 and kept-token, is what the failed refresh must leave in place.
        kept.edit().putLong("uid", 7).putString("token", "kept-token").commit();
        AtomicInteger dropped = new AtomicInteger();
        // Port 0 takes any free port, and binding to loopback keeps the server on this machine.
        try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            Thread dropper = new Thread(() -> {
                while (true) {
                    // Each connection is accepted, counted and closed at once with no reply, which
                    // the client sees as a dropped connection. Closing the ServerSocket when the
                    // outer try ends makes accept throw, which ends this thread.
                    try (Socket connection = server.accept()) {
                        dropped.incrementAndGet();
                    } catch (IOException closed) {
                        return;
                    }
                }
            });
            dropper.start();
            assertTheAutoLoginKeepsTheLogin((InetSocketAddress) server.getLocalSocketAddress(), dropped, kept);
        }
    }

    /** A kept login whose refresh meets a server error (an HTTP 500, no refusal) is kept for later too. */
    @Test
    public void aKeptLoginOutlivesAStartWhoseRefreshMeetsAServerError() throws Exception {
        SharedPreferences kept = RuntimeEnvironment.getApplication().getSharedPreferences("login_service", Context.MODE_PRIVATE);
        kept.edit().putLong("uid", 7).putString("token", "kept-token").commit();
        AtomicInteger asked = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            asked.incrementAndGet();
            // A length of -1 means no body: a plain 500 with no refusal code inside it.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            assertTheAutoLoginKeepsTheLogin(server.getAddress(), asked, kept);
        } finally {
            server.stop(0);
        }
    }

    /**
     * Starts the kept login's refresh against the server at address, waits until the server was asked
     * (asked counts its requests) and the answer handled, and checks that the login is still kept.
     */
    private static void assertTheAutoLoginKeepsTheLogin(InetSocketAddress address, AtomicInteger asked,
            SharedPreferences kept) throws Exception {
        ProxySelector before = AppServersOnThisMachine.proxyTo(address);
        Axis.Companion.destroyService(CommonService.class);
        try {
            LoginServiceImpl service = new LoginServiceImpl();
            service.tryAutoLogin();
            // Waits at most 250 × 20 ms = 5 s for the first request to reach the server.
            for (int i = 0; i < 250 && asked.get() == 0; i++) {
                Thread.sleep(20);
            }
            // The extra half second lets the failed answer be handled. Idling the main looper then
            // runs anything that handling posted there.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(asked.get() > 0);
            // An unchanged uid and token show the failure was not treated as a logout.
            assertEquals(7, service.getUid());
            assertEquals("kept-token", kept.getString("token", ""));
        } finally {
            ProxySelector.setDefault(before);
            Axis.Companion.destroyService(CommonService.class);
        }
    }
}
