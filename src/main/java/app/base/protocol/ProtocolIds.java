/*
 * Holds fixed protocol message type numbers, each wrapped once in a Uint32 so protocol code can
 * pass them where the unsigned 32-bit type is expected. The constants live in the nested
 * MessageTypes class and are created at class load; nothing here maps numbers back to names.
 */
package app.base.protocol;

import com.yy.mobile.yyprotocol.core.Uint32;

public class ProtocolIds {
    // 统一 BaseApi中的 uint32类型 yyprotocol
    public static class MessageTypes {
        /**
         * Each field name carries the wrapped number, for example TYPE_1001 wraps 1001, so a new
         * constant should follow the same TYPE_<number> pattern.
         */
        public static final Uint32 TYPE_1001 = new Uint32(1001);
        public static final Uint32 TYPE_1002 = new Uint32(1002);
        public static final Uint32 TYPE_1003 = new Uint32(1003);
        public static final Uint32 TYPE_1004 = new Uint32(1004);
        public static final Uint32 TYPE_1005 = new Uint32(1005);
        public static final Uint32 TYPE_1006 = new Uint32(1006);

        /**
         * Second group: 1007 to 1009 together with 1100.
         */
        public static final Uint32 TYPE_1007 = new Uint32(1007);
        public static final Uint32 TYPE_1008 = new Uint32(1008);
        public static final Uint32 TYPE_1009 = new Uint32(1009);
        public static final Uint32 TYPE_1100 = new Uint32(1100);

        /**
         * Third group runs consecutively from 1011 to 1020.
         */
        public static final Uint32 TYPE_1011 = new Uint32(1011);
        public static final Uint32 TYPE_1012 = new Uint32(1012);
        public static final Uint32 TYPE_1013 = new Uint32(1013);
        public static final Uint32 TYPE_1014 = new Uint32(1014);
        public static final Uint32 TYPE_1015 = new Uint32(1015);
        public static final Uint32 TYPE_1016 = new Uint32(1016);
        public static final Uint32 TYPE_1017 = new Uint32(1017);
        public static final Uint32 TYPE_1018 = new Uint32(1018);
        public static final Uint32 TYPE_1019 = new Uint32(1019);
        public static final Uint32 TYPE_1020 = new Uint32(1020);

        /**
         * Fourth group sits in the 1100 and 1200 ranges.
         */
        public static final Uint32 TYPE_1200 = new Uint32(1200);
        public static final Uint32 TYPE_1212 = new Uint32(1212);
        public static final Uint32 TYPE_1213 = new Uint32(1213);
        public static final Uint32 TYPE_1100_ALT = new Uint32(1100);
        public static final Uint32 TYPE_1101 = new Uint32(1101);
        public static final Uint32 TYPE_1214 = new Uint32(1214);
        public static final Uint32 TYPE_1215 = new Uint32(1215);


        /**
         * Later additions, 1021 and 1022 plus 1217 and 1218.
         */
        public static final Uint32 TYPE_1021 = new Uint32(1021);
        public static final Uint32 TYPE_1022 = new Uint32(1022);
        public static final Uint32 TYPE_1217 = new Uint32(1217);
        public static final Uint32 TYPE_1218 = new Uint32(1218);

        /**
         * Last pair, 1229 and 1230.
         */
        public static final Uint32 TYPE_1229 = new Uint32(1229);
        public static final Uint32 TYPE_1230 = new Uint32(1230);
    }//end of class

}
