/*
 * Turns a "width*height" string into a height-to-width ratio clamped to the range 0.5 to 2,
 * falling back to 0.75 when parsing fails.
 */
package app.base.protocol;

public class RatioUtil {

    /**
     * input must be like "width*height"
     */
    public static float parseRatio(String size){

        try{
            // The asterisk is escaped because split takes a regular expression; any parts after
            // the second one are ignored.
            String[] split = size.split("\\*");
            float width = Float.parseFloat(split[0]);
            float height = Float.parseFloat(split[1]);
            // Example: "1080*1920" gives 1920/1080, about 1.78, which lies within range; "100*300"
            // gives 3 and is clamped to 2; a width of 0 with a positive height gives Infinity,
            // also clamped to 2.
            float ratio = height/width;

            // 限制在 0.5 ~ 2 之间
            if (ratio > 2f){
                ratio = 2f;
            }else if (ratio < 0.5f) {
                ratio = 0.5f;
            }
            return ratio;

        } catch (Throwable t){ //NullPointerException  ArrayIndexOutOfBoundsException  NumberFormatException
            // 解析失败时的默认比例
            return 12f/16f;
        }
    }
}
