/*
 * Filter settings holding a numeric code; describe() returns the object serialized to JSON by
 * GsonUtil.
 */
package app.elbedex.playinfo;

import app.util3.GsonUtil;

public class FilterConfig {
    public static int CODE_SMALL = 10;
    public static int CODE_MEDIUM = 11;
    public static int CODE_LARGE = 14;
    public int code;

    public String describe() {
        return GsonUtil.toJson(this);
    }
}
