/*
 * Calls web-page bridge modules by name through ModuleRegistry and invokeWebApi with JSON
 * arguments, checking the returned string, what reaches the callback, and what the JsBridgeHost is
 * handed. The host records every start and finish load time in a single list, so that list shows
 * both the values and the order of the calls.
 */
package app.webview.bridge.datamodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.service.bridge.BridgeModule;
import support.service.bridge.JsBridgeHost;
import support.service.bridge.ModuleRegistry;

@RunWith(RobolectricTestRunner.class)
public class DeviceModuleTest {
    private final List<Long> loadTimes = new ArrayList<>();
    /**
     * Start and finish times go into the same list, so its order is the order of the calls.
     */
    private final JsBridgeHost host = new JsBridgeHost() {
        @Override
        public void setStartLoadTime(long time) {
            loadTimes.add(time);
        }

        @Override
        public void setFinishLoadTime(long time) {
            loadTimes.add(time);
        }
    };

    @Test
    public void answersThePagesDeviceQuestions() throws Exception {
        ModuleRegistry.INSTANCE.register(new DeviceModule());
        BridgeModule device = ModuleRegistry.INSTANCE.getModules().get("device");
        List<String> called = new ArrayList<>();

        // The result is the release string quoted as JSON, and the callback receives that same
        // text wrapped in single quotes.
        assertEquals("\"" + Build.VERSION.RELEASE + "\"", device.invokeWebApi("systemVersion", "{}", called::add, host));
        assertEquals("'\"" + Build.VERSION.RELEASE + "\"'", called.get(0));
        // deviceInfo returns a JSON object encoded as a JSON string; stripping the outer quotes
        // and unescaping the inner ones gives back the object.
        String info = new JSONObject(device.invokeWebApi("deviceInfo", "{}", null, host).replaceAll("^\"|\"$", "")
                .replace("\\\"", "\"")).getString("system");
        assertEquals("Android", info);
        // the same device keeps its hdid
        assertEquals(device.invokeWebApi("hdid", "{}", null, host), device.invokeWebApi("hdid", "{}", null, host));
        // vibrate answers with code -1.
        assertTrue(device.invokeWebApi("vibrate", "{}", null, host).contains("\"code\":-1"));
    }

    @Test
    public void dataModuleHandsThePageLoadTimesToItsHost() throws Exception {
        ModuleRegistry.INSTANCE.register(new WebDataModule());
        BridgeModule data = ModuleRegistry.INSTANCE.getModules().get("data");
        // The times come from the startTime and finishTime fields of the JSON arguments.
        data.invokeWebApi("startLoad", "{\"startTime\":100}", null, host);
        data.invokeWebApi("finishLoad", "{\"finishTime\":250}", null, host);
        // a page without the time changes nothing
        data.invokeWebApi("finishLoad", "{}", null, host);
        // Only two times were recorded, because the finishLoad call without finishTime reached the
        // host with nothing.
        assertEquals(java.util.Arrays.asList(100L, 250L), loadTimes);
        // The same sign argument gives the same answer on both calls.
        assertEquals(data.invokeWebApi("getWebSign", "{\"sign\":\"a\"}", null, host),
                data.invokeWebApi("getWebSign", "{\"sign\":\"a\"}", null, host));
        // An unknown method name yields an empty string.
        assertEquals("", data.invokeWebApi("unknown", "{}", null, host));
    }
}
