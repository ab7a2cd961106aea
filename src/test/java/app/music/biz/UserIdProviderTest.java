/*
 * Plants proxy CommonService and LoginService instances in AxisCenter's static mCenter map, then
 * checks how UserIdProvider.getParam fills a UserId. The CommonService proxy returns the name of
 * each called method, so each string field shows which method supplied it. The LoginService proxy
 * returns 42 for any call.
 */
package app.music.biz;

import com.ai.fly.base.service.CommonService;
import com.ai.fly.base.wup.ZCOMM.UserId;
import com.ai.fly.login.LoginService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;

import tv.athena.core.axis.AxisCenter;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserIdProviderTest {

    @Test
    @SuppressWarnings("unchecked")
    public void requestCarriesTheUserIdFromBothServices() throws Exception {
        UserIdProvider provider = new UserIdProvider();
        Field center = AxisCenter.class.getDeclaredField("mCenter");
        center.setAccessible(true);
        Map<Class<?>, Object> services = (Map<Class<?>, Object>) center.get(null);
        services.put(CommonService.class, Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{CommonService.class}, (proxy, method, args) -> method.getName()));
        services.put(LoginService.class, Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{LoginService.class}, (proxy, method, args) -> 42L));
        try {
            // The expected app id of 12 comes from neither proxy, so the provider must set it
            // itself.
            UserId id = provider.getParam();
            assertEquals("tId", provider.getParamName());
            assertEquals(12, id.iAppId);
            assertEquals(42L, id.lUid);
            assertEquals("getGuid", id.sGuid);
            assertEquals("getUA", id.sVersion);
            assertEquals("getCountry", id.sCountry);
        } finally {
            // Both entries are removed in finally, so the static registry holds no proxies for
            // later tests.
            services.remove(LoginService.class);
            services.remove(CommonService.class);
        }
    }
}
