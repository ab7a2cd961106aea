/*
 * Keeps one process-wide list of ChangeEnvListener objects and, when changeEnvHost is called,
 * passes the Env to each listener in the order it was added.
 */
package com.template.util.uriprovider;

import com.bi.baseapi.uriprovider.Env;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Repository环境注册管理
 */
public class RepositoryEnvMgr {
    public static final List<ChangeEnvListener> sListeners =
            Collections.synchronizedList(new ArrayList<ChangeEnvListener>());

    public static void addListener(ChangeEnvListener listener) {
        RepositoryEnvMgr.sListeners.add(listener);
    }

    public static void changeEnvHost(Env env) {
        // A listener can add or remove listeners during the broadcast because the loop walks a
        // copy. Listeners added mid-broadcast are only called on the next change.
        Iterator<ChangeEnvListener> changeEnvListeners = new LinkedList<>(sListeners).iterator();
        while (changeEnvListeners.hasNext()) {
            changeEnvListeners.next().changeEnvHost(env);
        }
    }

    public static void removeListener(ChangeEnvListener listener) {
        RepositoryEnvMgr.sListeners.remove(listener);
    }
}
