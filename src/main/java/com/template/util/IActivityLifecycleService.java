package com.template.util;

import android.app.Activity;

import java.util.List;

/**
 * The app's activities as they live, oldest first; handed out through Axis.
 */
public interface IActivityLifecycleService {
    List<Activity> getActivities();
}
