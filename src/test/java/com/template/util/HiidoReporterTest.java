/*
 * Checks the log lines HiidoReporter writes, captured by Robolectric under tag StatisticsAgent.
 * Each event is written as id, colon, label and a map in which extra values get the keys key1,
 * key2 in argument order. An event with no values writes only the id and the label.
 */
package com.template.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HiidoReporterTest {

    @Test
    public void valuesGoOutUnderNumberedKeysAndNoValuesSendTheLabelAlone() {
        // Clears log lines left by earlier tests, so that exactly two events are counted.
        ShadowLog.clear();
        HiidoReporter.INSTANCE.report("19001", "0005", "bug", "slow");
        HiidoReporter.INSTANCE.report("24000", "0001");

        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatisticsAgent")) {
            events.add(item.msg);
        }
        assertEquals(2, events.size());
        // The map's entry order is not asserted: only its opening and each entry are checked.
        assertTrue(events.get(0).startsWith("19001: 0005={"));
        assertTrue(events.get(0).contains("key1=bug") && events.get(0).contains("key2=slow"));
        assertEquals("24000: 0001", events.get(1));
    }
}
