/*
 * Process-wide static registry that fans an Env change out to every registered EnvChangeListener.
 */
package app.base.env;

import com.bi.baseapi.uriprovider.Env;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class EnvListenerRegistry {

    /**
     * Synchronized wrapper so register and the snapshot copy can run from different threads;
     * adding the same listener twice makes it notified twice.
     */
    public static final List<EnvChangeListener> listeners = Collections.synchronizedList(new ArrayList<>());

    public static void register(EnvChangeListener listener){
        listeners.add(listener);
    }

    public static void notifyEnvChanged(Env env){

        // The copy is taken through the synchronized list, and callbacks then run on that
        // snapshot, so a listener registering during a callback cannot disturb the loop.
        LinkedList<EnvChangeListener> list = new LinkedList<>(listeners);

        for (EnvChangeListener l : list) {
            l.changeEnvHost(env);
        }
    }
}
