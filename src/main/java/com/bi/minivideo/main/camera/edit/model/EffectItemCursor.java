/*
 * Writes EffectItem objects. put has nine strings and one int, more than a single collect call can
 * carry, so it splits them over three chained native calls. The first two calls send four strings
 * each, and the last sends expandJson and the int id and returns the key, which is stored in
 * entityId. put writes no relations and attaches no box store.
 */
package com.bi.minivideo.main.camera.edit.model;

import io.objectbox.annotation.apihint.Internal;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * EntityCursor for [EffectItem].
 */
public final class EffectItemCursor extends Cursor<EffectItem> {

    public static final EffectItem_.EffectItemIdGetter __ID_GETTER = EffectItem_.__ID_GETTER;

    public final static int __ID_id = EffectItem_.id.id;
    public final static int __ID_operationType = EffectItem_.operationType.id;
    public final static int __ID_extend = EffectItem_.extend.id;
    public final static int __ID_name = EffectItem_.name.id;
    public final static int __ID_md5 = EffectItem_.md5.id;
    public final static int __ID_thumb = EffectItem_.thumb.id;
    public final static int __ID_tip = EffectItem_.tip.id;
    public final static int __ID_url = EffectItem_.url.id;
    public final static int __ID_dynamicThumb = EffectItem_.dynamicThumb.id;
    public final static int __ID_expandJson = EffectItem_.expandJson.id;


    public EffectItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EffectItem_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(EffectItem entity) {
        return __ID_GETTER.getId(entity);
    }

    @Override
    public final long put(EffectItem entity) {
        long __assignedId;
        String operationType = entity.operationType;
        // Property id 0 marks a null string as absent, so collect skips it; the same rule applies
        // to every string below.
        int __id_operationType = operationType != null ? __ID_operationType : 0;
        String extend = entity.extend;
        int __id_extend = extend != null ? __ID_extend : 0;
        String name = entity.name;
        int __id_name = name != null ? __ID_name : 0;
        String md5 = entity.md5;
        int __id_md5 = md5 != null ? __ID_md5 : 0;
        // Flag 1 opens the put; the key argument is 0 here because the key is passed only with the
        // closing call.
        collect400000(cursor, 0, 1,
                __id_operationType, operationType,
                __id_extend, extend,
                __id_name, name,
                __id_md5, md5);

        String thumb = entity.thumb;
        int __id_thumb = thumb != null ? __ID_thumb : 0;
        String tip = entity.tip;
        int __id_tip = tip != null ? __ID_tip : 0;
        String url = entity.url;
        int __id_url = url != null ? __ID_url : 0;
        String dynamicThumb = entity.dynamicThumb;
        int __id_dynamicThumb = dynamicThumb != null ? __ID_dynamicThumb : 0;
        // Flag 0 continues the same put with the next four strings, between the opening and the
        // closing call.
        collect400000(cursor, 0, 0,
                __id_thumb, thumb,
                __id_tip, tip,
                __id_url, url,
                __id_dynamicThumb, dynamicThumb);

        String expandJson = entity.expandJson;
        int __id_expandJson = expandJson != null ? __ID_expandJson : 0;
        // Flag 2 completes the put. This call carries the current entityId (0 for a new object)
        // and returns the stored key, which is written back to the entity. The int id goes in a
        // long slot. With all strings set, the three calls write 4 + 4 + 1 = 9 strings.
        __assignedId = entity.entityId = collect313311(cursor, entity.entityId, 2,
                __id_expandJson, expandJson,
                0, null,
                0, null,
                0, null,
                __ID_id, entity.id,
                0, 0L,
                0, 0L,
                0, 0, 0, 0, 0, 0,
                0, 0.0F,
                0, 0.0);

        return __assignedId;
    }

    @Internal
    public static final class Factory implements CursorFactory<EffectItem> {
        @Override
        public Cursor<EffectItem> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new EffectItemCursor(tx, cursor, boxStore);
        }
    }
}
