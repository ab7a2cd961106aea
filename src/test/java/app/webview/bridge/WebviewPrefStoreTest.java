/*
 * Checks that WebviewPrefStore writes cached values through to preferences, so a fresh store reads
 * them back, and that an over-long value is reported to its listener.
 */
package app.webview.bridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WebviewPrefStoreTest {

    @Test
    public void cachedValueIsStoredAndLongValuesAreReported() {
        // Clearing the static instance makes getInstance build a new store.
        WebviewPrefStore.instance = null;
        WebviewPrefStore store = WebviewPrefStore.getInstance();
        List<String> reported = new ArrayList<>();
        // The listener records each report as "prefName:key".
        store.overLengthListener = (key, value, prefName) -> reported.add(prefName + ":" + key);

        store.putCached("host.example", "10.0.0.1");
        StringBuilder longValue = new StringBuilder();
        // 31 copies of 10 digits make a 310-character value, which is reported; the 8-character
        // address value is not.
        for (int i = 0; i < 31; i++) {
            longValue.append("0123456789");
        }
        store.putCached("long", longValue.toString());

        // a new store reads what the first one wrote through to the preferences
        WebviewPrefStore.instance = null;
        assertEquals("10.0.0.1", WebviewPrefStore.getInstance().getCached("host.example"));
        assertEquals(1, reported.size());
        assertEquals("WebviewPref:long", reported.get(0));
    }
}
