/*
 * Writes EffectCategory objects into an ObjectBox store. put reads the three string fields and the
 * int id, hands them with their property ids to one native collect call and stores the returned
 * key back in entityId. It then attaches the box store and writes the iconsStorage to-many list of
 * EffectItem. Property ids and the id getter are read from EffectCategory_, so that class must
 * describe the same fields. The nested Factory lets the store build a cursor for each transaction.
 */
package com.bi.minivideo.main.camera.edit.model;

import io.objectbox.annotation.apihint.Internal;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * EntityCursor for [EffectCategory].
 */
public final class EffectCategoryCursor extends Cursor<EffectCategory> {

    /**
     * Shared with EffectCategory_, so getId here and the metadata's id getter read the same
     * entityId field.
     */
    public static final EffectCategory_.EffectCategoryIdGetter __ID_GETTER = EffectCategory_.__ID_GETTER;

    public final static int __ID_groupExpandJson = EffectCategory_.groupExpandJson.id;
    public final static int __ID_selectedThumb = EffectCategory_.selectedThumb.id;
    public final static int __ID_id = EffectCategory_.id.id;
    public final static int __ID_name = EffectCategory_.name.id;


    public EffectCategoryCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EffectCategory_.__INSTANCE, boxStore);
    }

    public final void attachBoxStore(EffectCategory entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Override
    public final long getId(EffectCategory entity) {
        return __ID_GETTER.getId(entity);
    }

    @Override
    public final long put(EffectCategory entity) {
        long __assignedId;
        String groupExpandJson = entity.groupExpandJson;
        // A property id of 0 tells collect to skip the slot, so a null string is not written; the
        // same rule holds for selectedThumb and name.
        int __id_groupExpandJson = groupExpandJson != null ? __ID_groupExpandJson : 0;
        String selectedThumb = entity.selectedThumb;
        int __id_selectedThumb = selectedThumb != null ? __ID_selectedThumb : 0;
        String name = entity.name;
        int __id_name = name != null ? __ID_name : 0;
        // Flag 3 marks this single call as both the first and the last of the put. An entityId of
        // 0 asks the store for a new key, and the returned key is written back so a later put
        // updates the same row. The int id travels in a long slot.
        __assignedId = entity.entityId = collect313311(cursor, entity.entityId, 3,
                __id_groupExpandJson, groupExpandJson, __id_selectedThumb, selectedThumb,
                __id_name, name,
                0, null,
                __ID_id, entity.id,
                0, 0L, 0, 0L,
                0, 0, 0, 0, 0, 0,
                0, 0.0F,
                0, 0.0);

        // The order matters: the relation list below is written only after this entity has its key
        // and box store.
        attachBoxStore(entity);
        checkApplyToManyToDb(entity.iconsStorage, EffectItem.class);

        return __assignedId;
    }

    @Internal
    public static final class Factory implements CursorFactory<EffectCategory> {
        @Override
        public Cursor<EffectCategory> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new EffectCategoryCursor(tx, cursor, boxStore);
        }
    }
}
