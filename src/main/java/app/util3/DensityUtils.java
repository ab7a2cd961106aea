/*
 * Converts dp to pixels and reads the screen width from the app's display metrics.
 */
package app.util3;

import com.template.util.RuntimeContext;

public class DensityUtils {

    public static int dipToPx(float dp) {
        return dipToPixels(dp);
    }


    public static int dipToPixels(float dp) {
        // Adding 0.5 before truncation rounds: 10 dp at density 2.75 gives 27.5 + 0.5, so 28.
        return (int) ((dp * RuntimeContext.getContext().getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static int getScreenWidth() {
        return RuntimeContext.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
