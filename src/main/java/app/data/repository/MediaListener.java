package app.data.repository;

import android.content.Context;

import com.template.util.BasicConfig;

/**
 * Base of the host services: hands them the application's context.
 */
public class MediaListener {

    public Context getApplication() {
        return BasicConfig.getInstance().getAppContext();
    }
}
