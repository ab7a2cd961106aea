/*
 * Gives ObjectBox accessors a shared base. The constructor fails fast without the ObjectBox
 * provider, resolves the entity class from the subclass's type argument, opens the entity box on
 * the provider's current database and registers onNewBoxStore as the store listener. Each new
 * store first clears the id-keyed entity cache. Only while enabled is true does it then open the
 * entity box on that store and record its name.
 */
package music.objectbox;

import androidx.annotation.CallSuper;

import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import app.database.ObjectBoxProvider;
import music.service.ServiceManager2;
import music.service.UploadedMusicEntity;
import app.logging.LogFacade;

import io.objectbox.BoxStore;

import java.lang.reflect.ParameterizedType;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base accessor for an ObjectBox entity; the entity class is taken from the subclass's type argument.
 */
public abstract class BaseObjectBoxAssessor<T extends UploadedMusicEntity> {
    public static Executor ioExecutor = YYTaskExecutor.getIOThreadPool();
    public String boxName;
    public final Class<T> entityClass;
    public final ObjectBoxProvider objectBoxService = ServiceManager2.getInstance().getService(ObjectBoxProvider.class);
    public Map<Long, T> entityCache = new ConcurrentHashMap();
    public AtomicBoolean enabled = new AtomicBoolean(true);

    public BaseObjectBoxAssessor() {
        if (this.objectBoxService == null) {
            throw new RuntimeException("objectbox service is not available.");
        }
        this.entityClass = resolveEntityClass();
        String dbName = this.objectBoxService.getDbName();
        this.boxName = dbName;
        this.objectBoxService.getNamedBox(dbName, this.entityClass);
        this.objectBoxService.setStoreListener(this::onNewBoxStore);
    }

    public final Class<T> resolveEntityClass() {
        // Works only when the runtime class directly extends this one with a concrete class
        // argument; otherwise the cast to ParameterizedType or Class throws.
        Class actualTypeArgument = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        LogFacade.logVerbose("ObjectBoxAssessor", "ParameterizedType:" + actualTypeArgument);
        return actualTypeArgument;
    }

    @CallSuper
    public boolean onNewBoxStore(BoxStore boxStore, String name) {
        LogFacade.logWarn("ObjectBox", this + " ObjectBoxAssessor.onNewBoxStore()" + name);
        // Cleared before the enabled check, so entities cached from the previous store are dropped
        // even when disabled and false is returned.
        this.entityCache.clear();
        if (!this.enabled.get()) {
            return false;
        }
        boxStore.boxFor(this.entityClass);
        this.boxName = name;
        return true;
    }
}
