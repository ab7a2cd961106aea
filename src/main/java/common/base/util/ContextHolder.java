package common.base.util;

import android.content.Context;

import com.template.util.RuntimeContext;

/**
 * The application context for the image code.
 */
public final class ContextHolder {

    private ContextHolder() {
    }

    public static Context getContext() {
        return RuntimeContext.getApplicationContext();
    }
}
