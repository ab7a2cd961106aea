package app.base.service.db;

import io.objectbox.BoxStore;

/**
 * Delegate that initializes the database.
 */
public interface DatabaseInitializer {

    /**
     * Called to initialize the database held by {@code store}.
     */
    void initDatabase(BoxStore store, String dbDir);
}
