/*
 * Checks two statistics pieces. The manager fans one event out to each registered channel, and a
 * duplicate registration must not deliver twice. The JSON converter pairs alternating key and
 * value arguments, or copies a map, and returns null when it has nothing valid to write.
 */
package com.template.util.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.template.util.statistic.custom.ContentJsonConverter;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StatisticManager4cTest {

    /**
     * Records each event as one string so the test can compare what each channel received. A label
     * is joined to the id with "/", and an extra map is appended through its toString. The page
     * callbacks record nothing.
     */
    private static final class RecordingStatistic implements IStatistic {
        final List<String> events = new ArrayList<>();

        public void onEvent(String eventId) { events.add(eventId); }
        public void onEvent(Context context, String eventId) { events.add(eventId); }
        public void onEvent(String eventId, String label) { events.add(eventId + "/" + label); }
        public void onEvent(Context context, String eventId, String label) { events.add(eventId + "/" + label); }
        public void onEvent(String eventId, String label, HashMap<String, String> extMap) { events.add(eventId + "/" + label + extMap); }
        public void onPause(Context context) { }
        public void onResume(Context context) { }
        public void hiidoOnPause(String pageName) { }
        public void hiidoOnResume(int pagerId, String pageName) { }
    }

    @Test
    public void eventReachesEachRegisteredChannelOnce() {
        StatisticManager4c manager = new StatisticManager4c();
        RecordingStatistic first = new RecordingStatistic();
        RecordingStatistic second = new RecordingStatistic();
        manager.register(first);
        // The same channel is registered twice on purpose; the size check below expects it to
        // receive the event only once.
        manager.register(first);
        manager.register(second);

        HashMap<String, String> props = new HashMap<>();
        props.put("key", "1");
        manager.onEvent("20000", "0003", props);

        assertEquals(1, first.events.size());
        // "20000" + "/" + "0003" + "{key=1}" comes from the id, the label and the one-entry
        // HashMap's toString.
        assertEquals("20000/0003{key=1}", first.events.get(0));
        assertEquals(first.events, second.events);
    }

    @Test
    public void converterPairsKeysWithValuesAndRefusesOddCounts() throws Exception {
        // Arguments are read as key, value pairs. The key "a" appears twice, and the later value
        // "3" is the one kept.
        JSONObject json = new JSONObject(ContentJsonConverter.converter("a", "1", "b", "2", "a", "3"));
        assertEquals("3", json.getString("a"));
        assertEquals("2", json.getString("b"));
        // An odd count ("a" alone) leaves a key without a value, and an empty argument list has no
        // pairs. Both give null, as does an empty map.
        assertNull(ContentJsonConverter.converter("a"));
        assertNull(ContentJsonConverter.converter());
        assertNull(ContentJsonConverter.converterMap(new HashMap<>()));
        HashMap<String, String> ext = new HashMap<>();
        ext.put("from", "home");
        assertEquals("home", new JSONObject(ContentJsonConverter.converterMap(ext)).getString("from"));
    }
}
