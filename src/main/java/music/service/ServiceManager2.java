/*
 * Keeps one service instance per interface class, created on first request from an implementation
 * class name held in a static map. getService returns the cached instance or calls createService.
 * createService looks up the name, instantiates the class reflectively in registerImplementation,
 * stores it through registerService and attaches it to StorageManager's Context. Creation errors
 * are only printed, so getService then returns null. onAttach forwards a Context to the registered
 * services in registration order.
 */
package music.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.database.ObjectBoxProvider;
import app.music.service.ServiceInitializer;
import app.util3.StorageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.base.util.StackTraceUtils;

/**
 * Registry that lazily creates services by reflection from their implementation class names.
 */
public class ServiceManager2 implements ServiceInitializer {
    public static volatile ServiceManager2 instance;
    public static final Map<Class<? extends ServiceInitializer>, String> implementations = new HashMap();
    public List<Class<? extends ServiceInitializer>> registered = new ArrayList();
    public Map<Class<? extends ServiceInitializer>, ServiceInitializer> instances = new HashMap();

    static {
        implementations.put(ObjectBoxProvider.class, "com.template.list.music.objectbox.ObjectBoxServiceImpl");
    }

    public static <T extends ServiceInitializer> void registerImplementation(Class<T> cls, String objectBoxServiceImpl) {
        if (cls == null || TextUtils.isEmpty(objectBoxServiceImpl)) {
            return;
        }
        try {
            Class<?> clazz = Class.forName(objectBoxServiceImpl);
            // newInstance needs an accessible no-argument constructor, and cls.cast throws
            // ClassCastException when the class does not implement cls; both failures are caught
            // below.
            getInstance().registerService(cls, cls.cast(clazz.newInstance()));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    public static final ServiceManager2 getInstance() {
        if (instance == null) {
            synchronized (ServiceManager2.class) {
                if (instance == null) {
                    instance = new ServiceManager2();
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized void onAttach(@NonNull Context context) {
        for (Class<? extends ServiceInitializer> cls : this.registered) {
            // A class registered twice appears twice in the list, so its current instance is
            // attached twice.
            this.instances.get(cls).onAttach(context);
        }
    }

    public final <T extends ServiceInitializer> ServiceInitializer createService(Class<T> cls) {
        String implementationName = implementations.get(cls);
        if (StackTraceUtils.isEmpty(implementationName)) {
            return null;
        }
        // Reaches this same singleton through getInstance; the monitor that getService already
        // holds is reentrant, so registerService does not block.
        registerImplementation(cls, implementationName);
        ServiceInitializer serviceInitializer = this.instances.get(cls);
        if (serviceInitializer == null) {
            return null;
        }
        // Attached only on first creation; later getService calls return the cached instance
        // without attaching it again.
        serviceInitializer.onAttach(StorageManager.getInstance().getContext());
        return serviceInitializer;
    }

    public synchronized <T extends ServiceInitializer> T getService(Class<T> cls) {
        Log.d("ServiceManager", "obtains():" + cls);
        ServiceInitializer serviceInitializer = this.instances.get(cls);
        if (serviceInitializer == null) {
            return (T) createService(cls);
        }
        return (T) serviceInitializer;
    }

    public synchronized <T extends ServiceInitializer> void registerService(Class<T> cls, T t) {
        Log.d("ServiceManager", "register():" + t);
        this.registered.add(cls);
        this.instances.put(cls, t);
    }
}
