package com.bi.basesdk.data;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entities kept in memory by their class, in the order they were saved.
 */
public class EntityCache {
    private static final EntityCache INSTANCE = new EntityCache();

    private final Map<Class<?>, Map<Long, Object>> entities = new ConcurrentHashMap<>();

    public static EntityCache getInstance() {
        return INSTANCE;
    }

    /** Adds the items under their class; replace drops that class's earlier items first. */
    public synchronized <T> void saveAll(List<T> items, boolean replace) {
        if (items.isEmpty()) {
            return;
        }
        Class<?> clazz = items.get(0).getClass();
        Map<Long, Object> map = entities.get(clazz);
        if (map == null || replace) {
            map = new LinkedHashMap<>();
            entities.put(clazz, map);
        }
        for (T item : items) {
            map.put((long) map.size(), item);
        }
    }

    /** The items of the class by their place, null when none were saved; copy gives a snapshot. */
    @SuppressWarnings("unchecked")
    public synchronized <T> Map<Long, T> getAll(Class<T> clazz, boolean copy) {
        Map<Long, T> map = (Map<Long, T>) entities.get(clazz);
        return map == null || !copy ? map : new LinkedHashMap<>(map);
    }
}
