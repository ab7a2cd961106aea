/*
 * Describes the EntranceItem entity to ObjectBox: ten properties made up of the entityId key, five
 * ints and four strings, plus the id getter and the cursor factory. EntranceItemCursor takes each
 * property id from here when it writes. No relation is declared. Static fields are built in
 * textual order, so __INSTANCE exists before the Property objects that reference it.
 */
package com.bi.minivideo.main.camera.edit.model;

import io.objectbox.annotation.apihint.Internal;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity [EntranceItem].
 */
public final class EntranceItem_ implements EntityInfo<EntranceItem> {

    public static final String __DB_NAME = "EntranceItem";

    /**
     * Entity id 4, the highest of the four entities in this package.
     */
    public static final int __ENTITY_ID = 4;

    public static final String __ENTITY_NAME = "EntranceItem";

    public static final Class<EntranceItem> __ENTITY_CLASS = EntranceItem.class;

    public static final CursorFactory<EntranceItem> __CURSOR_FACTORY = new EntranceItemCursor.Factory();

    @Internal
    public static final EntranceItemIdGetter __ID_GETTER = new EntranceItemIdGetter();

    public final static EntranceItem_ __INSTANCE = new EntranceItem_();

    /**
     * Ordinal 0 and property id 1; true marks the key.
     */
    public final static Property<EntranceItem> entityId = new Property<>(__INSTANCE, 0, 1, long.class, "entityId", true, "entityId");

    /**
     * resId and selresId are ints that the cursor writes in long slots.
     */
    public final static Property<EntranceItem> resId = new Property<>(__INSTANCE, 1, 2, int.class, "resId");

    public final static Property<EntranceItem> selresId = new Property<>(__INSTANCE, 2, 3, int.class, "selresId");

    public final static Property<EntranceItem> id = new Property<>(__INSTANCE, 3, 4, int.class, "id");

    public final static Property<EntranceItem> uedUrl = new Property<>(__INSTANCE, 4, 5, String.class, "uedUrl");

    public final static Property<EntranceItem> title = new Property<>(__INSTANCE, 5, 6, String.class, "title");

    public final static Property<EntranceItem> iconUrl = new Property<>(__INSTANCE, 6, 7, String.class, "iconUrl");

    public final static Property<EntranceItem> selicon = new Property<>(__INSTANCE, 7, 8, String.class, "selicon");

    /**
     * order and type are the two ints that fill the int slots of the closing collect call.
     */
    public final static Property<EntranceItem> order = new Property<>(__INSTANCE, 8, 9, int.class, "order");

    public final static Property<EntranceItem> type = new Property<>(__INSTANCE, 9, 10, int.class, "type");

    /**
     * Kept in the same order as the ordinals 0 to 9, so each property sits at its ordinal index.
     */
    @SuppressWarnings("unchecked")
    public final static Property<EntranceItem>[] __ALL_PROPERTIES = new Property[]{
            entityId,
            resId,
            selresId,
            id,
            uedUrl,
            title,
            iconUrl,
            selicon,
            order,
            type
    };

    /**
     * getIdProperty returns this, the same property flagged true above.
     */
    public final static Property<EntranceItem> __ID_PROPERTY = entityId;

    @SuppressWarnings("unchecked")
    @Override
    public Property<EntranceItem>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<EntranceItem> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<EntranceItem> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<EntranceItem> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<EntranceItem> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    public static final class EntranceItemIdGetter implements IdGetter<EntranceItem> {
        @Override
        public long getId(EntranceItem object) {
            // Returns entityId, which is 0 until the first put assigns a key.
            return object.entityId;
        }
    }
}
