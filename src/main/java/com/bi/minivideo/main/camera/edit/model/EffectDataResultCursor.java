/*
 * Writes EffectDataResult objects. put sends the key string in one collect call and stores the
 * returned key in id. It then attaches the box store and writes the dataStorage to-many list of
 * EffectCategory. Property ids come from EffectDataResult_, and Factory builds one cursor per
 * transaction.
 */
package com.bi.minivideo.main.camera.edit.model;

import io.objectbox.annotation.apihint.Internal;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * EntityCursor for [EffectDataResult].
 */
public final class EffectDataResultCursor extends Cursor<EffectDataResult> {

    public static final EffectDataResult_.EffectDataResultIdGetter __ID_GETTER = EffectDataResult_.__ID_GETTER;

    public final static int __ID_key = EffectDataResult_.key.id;


    public EffectDataResultCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EffectDataResult_.__INSTANCE, boxStore);
    }

    public final void attachBoxStore(EffectDataResult entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Override
    public final long getId(EffectDataResult entity) {
        return __ID_GETTER.getId(entity);
    }

    @Override
    public final long put(EffectDataResult entity) {
        long __assignedId;
        // Read through the getter rather than the field; a null key gets property id 0 and is left
        // out.
        String key = entity.getKey();
        int __id_key = key != null ? __ID_key : 0;
        // With only one property besides the key, every other slot is 0 or null, and flag 3 makes
        // this call both the first and the last. An id of 0 asks for a new key, which is written
        // back to the entity.
        __assignedId = entity.id = collect313311(cursor, entity.id, 3,
                __id_key, key,
                0, null,
                0, null,
                0, null,
                0, 0L,
                0, 0L,
                0, 0L,
                0, 0, 0, 0, 0, 0,
                0, 0.0F,
                0, 0.0);

        attachBoxStore(entity);
        // Written last, once this object has its key and its box store.
        checkApplyToManyToDb(entity.dataStorage, EffectCategory.class);

        return __assignedId;
    }

    @Internal
    public static final class Factory implements CursorFactory<EffectDataResult> {
        @Override
        public Cursor<EffectDataResult> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new EffectDataResultCursor(tx, cursor, boxStore);
        }
    }
}
