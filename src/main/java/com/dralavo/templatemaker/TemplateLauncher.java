package com.dralavo.templatemaker;

import android.content.Context;

import com.dralavo.templatemaker.bean.TemplateSessionConfig;
import com.dralavo.templatemaker.ui.TemplateMakerActivity;

/**
 * Opens a template session and starts the template maker screen on it.
 */
public class TemplateLauncher {

    public static void launch(Context context, TemplateSessionConfig config) {
        TemplateMakerActivity.openSession(context, config);
    }
}
