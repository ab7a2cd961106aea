/*
 * Parses a festival config answer with Gson and checks the labels a Festival derives from its
 * date, its flags, its display text and its equality.
 */
package app.festival.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class FestivalTest {

    @Test
    public void theConfigAnswerFillsFestivalsWhoseDateGivesTheLabels() {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so the millisecond value is exact for the
        // equality checks below.
        c.clear();
        c.set(2024, Calendar.NOVEMBER, 1, 12, 0);
        String json = "{\"code\":1,\"msg\":\"ok\",\"data\":[{\"feast_name\":\"Diwali\",\"feast_desc\":\"Lights\","
                + "\"feast_date\":" + c.getTimeInMillis() + ",\"active\":false}]}";
        FestivalConfResponse response = new Gson().fromJson(json, FestivalConfResponse.class);
        Festival festival = response.getFestivals().get(0);

        assertEquals(1, response.code);
        assertEquals("2024 NOV", festival.getMonthYearLabel());
        assertEquals(1, festival.getDayOfMonth());
        assertEquals(false, festival.isActive());
        assertEquals(false, festival.isCustom());
        // The display text adds a fixed deep link to the description, on a new line.
        assertEquals("Lights\nvfly://fly.ai.com/main/main?action_tag=calendar", festival.getDisplayDescription());
        // Equality ignores the second constructor argument: "other" instead of "Lights" still
        // compares equal, but another name does not.
        assertEquals(new Festival("Diwali", "other", c.getTimeInMillis()), festival);
        assertNotEquals(new Festival("Holi", "Lights", c.getTimeInMillis()), festival);
    }
}
