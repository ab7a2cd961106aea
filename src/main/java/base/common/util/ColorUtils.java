package base.common.util;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.dralavo.commonutil.system.RuntimeContext;

public class ColorUtils {

    /**
     * The colour of a resource, read from the application's theme.
     */
    @ColorInt
    public static int getColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(RuntimeContext.getApplicationContext(), colorRes);
    }
}
