/*
 * Abstract service contract for handing out ObjectBox boxes by entity class or by name plus class,
 * reporting the database name and taking a store-opened listener.
 */
package app.database;

import app.music.service.StatefulService;

import io.objectbox.Box;

public abstract class ObjectBoxProvider extends StatefulService {

    public abstract <T> Box<T> getBox(Class<T> clazz) throws RuntimeException;

    public abstract <T> Box<T> getNamedBox(String name, Class<T> clazz) throws RuntimeException;

    public abstract String getDbName();

    public abstract void setStoreListener(OnStoreOpenedListener onStoreOpened);
}
