/*
 * Writes EntranceItem objects in two chained native calls. The first sends the four strings; the
 * second sends the five int fields, carries the current entityId and returns the key, which put
 * stores back in entityId. No box store is attached and no relation is written. Property ids come
 * from EntranceItem_, and Factory builds the cursor for each transaction.
 */
package com.bi.minivideo.main.camera.edit.model;

import io.objectbox.annotation.apihint.Internal;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * EntityCursor for [EntranceItem].
 */
public final class EntranceItemCursor extends Cursor<EntranceItem> {

    public static final EntranceItem_.EntranceItemIdGetter __ID_GETTER = EntranceItem_.__ID_GETTER;

    public final static int __ID_resId = EntranceItem_.resId.id;
    public final static int __ID_selresId = EntranceItem_.selresId.id;
    public final static int __ID_id = EntranceItem_.id.id;
    public final static int __ID_uedUrl = EntranceItem_.uedUrl.id;
    public final static int __ID_title = EntranceItem_.title.id;
    public final static int __ID_iconUrl = EntranceItem_.iconUrl.id;
    public final static int __ID_selicon = EntranceItem_.selicon.id;
    public final static int __ID_order = EntranceItem_.order.id;
    public final static int __ID_type = EntranceItem_.type.id;


    public EntranceItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EntranceItem_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(EntranceItem entity) {
        return __ID_GETTER.getId(entity);
    }

    @Override
    public final long put(EntranceItem entity) {
        long __assignedId;
        String uedUrl = entity.uedUrl;
        // A null string gets property id 0 and is skipped; this holds for all four strings.
        int __id_uedUrl = uedUrl != null ? __ID_uedUrl : 0;
        String title = entity.title;
        int __id_title = title != null ? __ID_title : 0;
        String iconUrl = entity.iconUrl;
        int __id_iconUrl = iconUrl != null ? __ID_iconUrl : 0;
        String selicon = entity.selicon;
        int __id_selicon = selicon != null ? __ID_selicon : 0;
        // Flag 1 opens the put; the key is not passed here, only with the closing call.
        collect400000(cursor, 0, 1,
                __id_uedUrl, uedUrl,
                __id_title, title,
                __id_iconUrl, iconUrl,
                __id_selicon, selicon);

        // Flag 2 closes the put. resId, selresId and id fill the three long slots (the ints widen
        // to long), and order and type fill the first two int slots. The string slots are empty
        // because the strings went out in the call above. An entityId of 0 gets a new key, which
        // is written back to the entity.
        __assignedId = entity.entityId = collect313311(cursor, entity.entityId, 2,
                0, null,
                0, null,
                0, null,
                0, null,
                __ID_resId, entity.resId,
                __ID_selresId, entity.selresId,
                __ID_id, entity.id,
                __ID_order, entity.order,
                __ID_type, entity.type,
                0, 0,
                0, 0.0F,
                0, 0.0);

        return __assignedId;
    }

    @Internal
    public static final class Factory implements CursorFactory<EntranceItem> {
        @Override
        public Cursor<EntranceItem> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new EntranceItemCursor(tx, cursor, boxStore);
        }
    }
}
