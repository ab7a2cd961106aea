/*
 * Keeps a cache from name to BoxStore, holding one shared public store and one store per owner,
 * and hands out ObjectBox boxes from it. start runs only in the main process: it subscribes to the
 * Sly bus, builds the public store, then builds the owner store and notifies listeners through
 * onLoginStateChange, which also runs on each LoginStateChangeEvent. getBoxBy and getPublicBox
 * first call checkBoxStores, which rebuilds the owner store when the cache lacks it, and then
 * refuse while the state is 2. Every store-building path goes through buildBoxStore, which caches
 * each store it builds and returns null instead of throwing.
 */
package com.template.list.music.objectbox;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import foundation.common.storage.db.entity.BoxStoreFactory;
import foundation.common.storage.service.BaseObjectBoxService;
import foundation.common.storage.service.BoxListener;
import foundation.common.util.ProcessUtils;
import foundation.common.util.AppContextHolder;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.BoxStoreBuilder;
import io.objectbox.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import s.f.a.c_2;

import tv.athena.annotation.MessageBinding;
import tv.athena.core.sly.Sly;

/**
 * ObjectBox 的使用，推荐一个用户一个数据库。（不同的数据库传人具体的名字即可）
 *
 */
public class ObjectBoxServiceImpl extends BaseObjectBoxService {

    /**
     * Keyed by store name: DEFAULT_BOX_STORE for the public store, getOwnerName() for the owner's
     * store. buildBoxStore adds entries, and the synchronized methods read it under this object's
     * lock.
     */
    public Map<String, BoxStore> boxStores = new HashMap<>();
    /**
     * Guarded by its own lock rather than this object's, so addListener can register without
     * taking the service lock.
     */
    public List<BoxListener> listeners = new ArrayList<>();

    /**
     * 公共Box
     */
    private final static String DEFAULT_BOX_STORE = "SodaPublicBoxStore";

    @Override
    public synchronized void start(@NonNull Context context) {
        // Returns before super.start, so nothing here opens a store in a secondary process.
        if (!ProcessUtils.isMainProcess(context)) {
            u.a.k.b.b.i("ObjectBox", "start not mainProcess");
            return;
        }

        // state 1: service already started
        if (1 == getState()) {
            u.a.k.b.b.i("ObjectBox", "start already");
            return;
        }
        // Subscribing first lets later LoginStateChangeEvent messages reach onLoginStateChange
        // through the generated binder.
        Sly.Companion.subscribe(this);
        createPublicBoxStore(context);
        // Passing null builds the owner store and notifies listeners at once; onLoginStateChange
        // never reads the event argument.
        onLoginStateChange(null);
        u.a.k.b.b.i("ObjectBox", "start end");
        // super.start runs last, after both stores have been attempted, even if building them
        // failed.
        super.start(context);
    }

    @Override
    public synchronized void checkBoxStores() {
        super.checkBoxStores();
        // getOwnerName returns "0", so this rebuilds whenever the cache has no "0" entry, for
        // example after the build in start failed.
        if (boxStores.isEmpty() || !boxStores.containsKey(getOwnerName())) {
            onLoginStateChange(null);
        }
    }

    @Override
    public synchronized <T> Box<T> getBoxBy(String owner, Class<T> clazz) throws RuntimeException {
        // Rebuilds a missing owner store before the state test.
        checkBoxStores();
        // state 2: service not started
        if (getState() == 2) {
            throw new DbException("getBoxBy Service is not start." + owner);
        }

        // An owner not yet cached is built on demand and cached by buildBoxStore for later calls;
        // a failed build yields a null box rather than an exception.
        if (!boxStores.containsKey(owner)) {
            try{
                BoxStore mBoxStore = buildBoxStore(AppContextHolder.getInstance().getContext(), owner);
                if (mBoxStore != null) {
                    return mBoxStore.boxFor(clazz);
                } else {
                    return null;
                }
            } catch (Throwable e) {
                throw new DbException("getBoxBy BoxStore is not available." + owner, e);
            }
        } else {
            u.a.k.b.b.i("ObjectBox", "getBoxBy owner=" + owner);
            // Cached owners skip building entirely.
            return boxStores.get(owner).boxFor(clazz);
        }
    }

    @Override
    public synchronized String getOwnerName() {
        // Every call yields "0", so onLoginStateChange and checkBoxStores always work on the store
        // under that key.
        u.a.k.b.b.i("ObjectBox", "getOwnerName name=" + 0L);
        return String.valueOf(0L);
    }

    @Override
    public synchronized <T> Box<T> getPublicBox(Class<T> clazz) throws RuntimeException {
        checkBoxStores();
        if (getState() == 2) {
            throw new DbException("getPublicBox Service is not start.");
        }
        // Unlike getBoxBy, a failed build here throws instead of returning null.
        BoxStore mBoxStore = boxStores.get(DEFAULT_BOX_STORE);
        if (mBoxStore == null) {
            mBoxStore = buildBoxStore(AppContextHolder.getInstance().getContext(), DEFAULT_BOX_STORE);
            if (mBoxStore == null){
                throw new DbException("getPublicBox BoxStore is not available.");
            }
        }

        return mBoxStore.boxFor(clazz);
    }

    @Override
    public void addListener(BoxListener listener) {
        // Listeners are told only by later onLoginStateChange calls; one added after the store is
        // ready waits for the next login change or owner rebuild.
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @c_2
    public final BoxStore buildBoxStore(Context context, String name) {
        // This method does not check the cache itself, so callers check first; a second build for
        // a cached name would replace its entry through put.
        BoxStore mBoxStore = null;
        u.a.k.b.b.i("ObjectBox", "buildBoxStore begin name:" + name);
        try {
            BoxStoreBuilder builder = BoxStoreFactory.createBuilder();
            builder.k(name);
            builder.a(context.getApplicationContext());
            mBoxStore = builder.b();
            // Only a successful build is cached, so a later call retries a name that failed.
            if (mBoxStore != null) {
                boxStores.put(name, mBoxStore);
            }
        } catch (Exception e) {
            // Exceptions stop here, so callers see a failure only as a null return.
            u.a.k.b.b.d("ObjectBox", "buildBoxStore error，name=%s", e, name);
        }
        return mBoxStore;
    }

    public final synchronized void createPublicBoxStore(@NonNull Context context) {
        u.a.k.b.b.i("ObjectBox", "newPublishBoxStore begin");
        // A second call keeps the existing public store.
        if (boxStores.containsKey(DEFAULT_BOX_STORE)) {
            u.a.k.b.b.i("ObjectBox", "newPublishBoxStore already exists");
            return;
        }

        BoxStore mPublicBoxStore = buildBoxStore(context, DEFAULT_BOX_STORE);
        // The store is not kept here because buildBoxStore has already cached it; 1 means built, 0
        // means failed.
        u.a.k.b.b.i("ObjectBox", "newPublishBoxStore end ret=" + (mPublicBoxStore != null ? 1 : 0));
    }

    @MessageBinding(scheduler = 1)
    public synchronized void onLoginStateChange(@Nullable LoginStateChangeEvent loginStateChangeEvent) {
        Context context = AppContextHolder.getInstance().getContext();
        // Checked again because this also runs from the bus and from checkBoxStores, not only from
        // start.
        if (!ProcessUtils.isMainProcess(context)) {
            u.a.k.b.b.i("ObjectBox", "onLoginStateChange not MainProcess");
            return;
        }

        String name = getOwnerName();
        u.a.k.b.b.i("ObjectBox", "onLoginStateChange owner=" + name);
        BoxStore boxStore = boxStores.get(name);
        // Builds the owner store if it is absent; if that fails, no listener is called.
        if (boxStore == null) {
            boxStore = buildBoxStore(context, name);
            if (boxStore == null) {
                u.a.k.b.b.c("ObjectBox", "onLoginStateChange buildBoxStore error");
                return;
            }
        }

        // Each listener runs while both this service's lock and the listeners lock are held, so
        // getBoxBy or getPublicBox calls from other threads wait until every listener returns.
        synchronized (listeners) {
            for (BoxListener listener : listeners) {
                // Every registered listener gets the store on each call, even if it was ready
                // before, so one listener may see the same store more than once.
                listener.onBoxStoreReady(boxStore, name);
            }
        }
    }
}
