/*
 * Checks JsonConverter.toJson: an empty map gives null, and a filled map gives JSON object text
 * from which each entry reads back.
 */
package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonConverterTest {

    @Test
    public void aReportMapBecomesJsonAndAnEmptyOneNothing() throws Exception {
        HashMap<String, String> map = new HashMap<>();
        assertNull(JsonConverter.toJson(map));

        map.put("key", "export");
        // Parsing the output with JSONObject makes the test fail if it is not valid JSON object
        // text.
        JSONObject json = new JSONObject(JsonConverter.toJson(map));

        assertEquals("export", json.getString("key"));
    }
}
