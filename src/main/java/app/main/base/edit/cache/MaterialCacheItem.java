package app.main.base.edit.cache;

/**
 * One material of a home list as the background worker caches it, under its key.
 */
public class MaterialCacheItem {
    private final long materialId;

    public MaterialCacheItem(long materialId) {
        this.materialId = materialId;
    }

    public long getMaterialId() {
        return materialId;
    }
}
