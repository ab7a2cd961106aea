/*
 * Checks JsonParser's output and list parsing. Uint32 and Uint64 are written as bare unsigned
 * numbers, and "<b>" stays unescaped. parseList builds typed items from a JSON array and returns
 * an empty list for empty input.
 */
package com.template.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    static class Message {
        /**
         * -1 makes the unsigned reading visible: 32 one-bits read as 4294967295, and 64 one-bits
         * as 18446744073709551615.
         */
        Uint32 uid = new Uint32(-1);
        Uint64 seq = new Uint64(-1L);
        String text = "<b>";
    }

    static class Item {
        int id;
    }

    @Test
    public void protocolNumbersAreWrittenAsPlainUnsignedNumbers() {
        // Fields appear in declaration order, and the angle brackets in text are not escaped.
        assertEquals("{\"uid\":4294967295,\"seq\":18446744073709551615,\"text\":\"<b>\"}",
                JsonParser.toJsonString(new Message()));
    }

    @Test
    public void listsParseAndEmptyInputGivesNoItems() throws Exception {
        List<Item> items = JsonParser.parseList("[{\"id\":1},{\"id\":2}]", Item.class);
        assertEquals(2, items.size());
        assertEquals(2, items.get(1).id);
        // Empty input gives an empty list rather than an error.
        assertTrue(JsonParser.parseList("", Item.class).isEmpty());
    }
}
