package lib.app.biz.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ai.fly.base.service.CommonService;
import com.ai.fly.base.wup.VF.LoginRsp;
import com.ai.fly.base.wup.VF.UserBase;
import com.ai.fly.base.wup.VF.UserProfile;
import com.dralavo.net.wup.converter.WupConverterFactory;
import com.duowan.taf.jce.JceOutputStream;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.base.login.LoginResult;
import retrofit2.RetrofitEx;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import tv.athena.core.axis.AxisCenter;

@RunWith(RobolectricTestRunner.class)
public class LoginServiceImplTest {

    /** A server login keeps the uid and token for the next start; a failed one logs nobody in. */
    @Test
    @SuppressWarnings("unchecked")
    public void serverLoginIsKeptAndFailureIsInvalid() throws Exception {
        AtomicInteger code = new AtomicInteger(0);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            LoginRsp rsp = new LoginRsp();
            rsp.sToken = "server-token";
            rsp.tProfile = new UserProfile();
            rsp.tProfile.tBase = new UserBase();
            rsp.tProfile.tBase.lUid = 7;
            rsp.tProfile.iRank = 1;
            JceOutputStream os = new JceOutputStream();
            os.write(code.get(), 0);
            if (code.get() >= 0) {
                os.write(rsp, 1);
            }
            byte[] body = os.toByteArray();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
        RetrofitEx retrofit = new RetrofitEx.Builder().baseUrl(url)
                .addConverterFactory(WupConverterFactory.create("vfui", null))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        Field center = AxisCenter.class.getDeclaredField("mCenter");
        center.setAccessible(true);
        Map<Class<?>, Object> services = (Map<Class<?>, Object>) center.get(null);
        services.put(CommonService.class, Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{CommonService.class},
                (proxy, method, args) -> method.getName().equals("getRetrofit") ? retrofit : ""));
        try {
            LoginServiceImpl service = new LoginServiceImpl();
            LoginResult result = service.login(6, "id-token", "open-id", null).blockingFirst();
            assertTrue(result.valid);
            assertEquals("server-token", result.ticket);
            assertTrue(service.isMember());

            LoginServiceImpl nextStart = new LoginServiceImpl();
            nextStart.initUserInfoFromCache();
            assertEquals(7, nextStart.getUid());
            assertEquals("server-token", nextStart.getUserId().sToken);

            code.set(-3);
            LoginServiceImpl other = new LoginServiceImpl();
            assertFalse(other.login(5, "t", "id", "name").blockingFirst().valid);
            assertFalse(other.isLogin());
        } finally {
            services.remove(CommonService.class);
            server.stop(0);
        }
    }
}
