/*
 * Robolectric test that OFEventCallBackManager passes events on only after an effect id is set.
 * The listener then receives that id, the type read from the JSON "id" field and the raw JSON.
 * Here an event sent before setEffectID and an empty event both produce no callback, so one
 * callback remains.
 */
package com.template.edit.videoeditor.elbedex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OFEventCallBackManagerTest {

    @Test
    public void anEffectEventReachesTheListenerWithItsTypeOnlyOnceAnEffectIsSet() {
        List<String> got = new ArrayList<>();
        OFEventCallBackManager manager = new OFEventCallBackManager();
        manager.setListener((id, type, json) -> got.add(id + ":" + type + ":" + json));

        manager.onEvent("{\"id\":3}");
        manager.setEffectID(7);
        manager.onEvent("");
        manager.onEvent("{\"id\":3,\"x\":1}");

        assertEquals(1, got.size());
        assertEquals("7:3:{\"id\":3,\"x\":1}", got.get(0));
    }
}
