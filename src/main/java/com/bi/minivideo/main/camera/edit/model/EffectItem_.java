/*
 * Describes the EffectItem entity to ObjectBox: eleven properties led by the entityId key, plus
 * the id getter and the cursor factory. EffectItemCursor reads each property's id from here, and
 * EffectCategory_ points its iconsStorage relation at __INSTANCE. No relation is declared here, so
 * EffectItem appears only as the target of one. __INSTANCE is declared before the properties so
 * they receive a non-null owner.
 */
package com.bi.minivideo.main.camera.edit.model;

import io.objectbox.annotation.apihint.Internal;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity [EffectItem].
 */
public final class EffectItem_ implements EntityInfo<EffectItem> {

    public static final String __DB_NAME = "EffectItem";

    /**
     * Entity id 3 among the four entities in this package.
     */
    public static final int __ENTITY_ID = 3;

    public static final String __ENTITY_NAME = "EffectItem";

    public static final Class<EffectItem> __ENTITY_CLASS = EffectItem.class;

    public static final CursorFactory<EffectItem> __CURSOR_FACTORY = new EffectItemCursor.Factory();

    @Internal
    public static final EffectItemIdGetter __ID_GETTER = new EffectItemIdGetter();

    public final static EffectItem_ __INSTANCE = new EffectItem_();

    /**
     * Ordinal 0 and property id 1, marked as the key by true. Each later property has an id one
     * above its ordinal; expandJson, for example, has ordinal 10 and id 11.
     */
    public final static Property<EffectItem> entityId = new Property<>(__INSTANCE, 0, 1, long.class, "entityId", true, "entityId");

    /**
     * An int value held beside the key; the cursor writes it in a long slot of the closing collect
     * call.
     */
    public final static Property<EffectItem> id = new Property<>(__INSTANCE, 1, 2, int.class, "id");

    /**
     * String properties with ids 3 to 6 go out in the first collect call of EffectItemCursor.put,
     * ids 7 to 10 in the second, and id 11 in the last.
     */
    public final static Property<EffectItem> operationType = new Property<>(__INSTANCE, 2, 3, String.class, "operationType");

    public final static Property<EffectItem> extend = new Property<>(__INSTANCE, 3, 4, String.class, "extend");

    public final static Property<EffectItem> name = new Property<>(__INSTANCE, 4, 5, String.class, "name");

    public final static Property<EffectItem> md5 = new Property<>(__INSTANCE, 5, 6, String.class, "md5");

    public final static Property<EffectItem> thumb = new Property<>(__INSTANCE, 6, 7, String.class, "thumb");

    public final static Property<EffectItem> tip = new Property<>(__INSTANCE, 7, 8, String.class, "tip");

    public final static Property<EffectItem> url = new Property<>(__INSTANCE, 8, 9, String.class, "url");

    public final static Property<EffectItem> dynamicThumb = new Property<>(__INSTANCE, 9, 10, String.class, "dynamicThumb");

    public final static Property<EffectItem> expandJson = new Property<>(__INSTANCE, 10, 11, String.class, "expandJson");

    /**
     * Listed in ordinal order, so index i holds the property with ordinal i.
     */
    @SuppressWarnings("unchecked")
    public final static Property<EffectItem>[] __ALL_PROPERTIES = new Property[]{
            entityId,
            id,
            operationType,
            extend,
            name,
            md5,
            thumb,
            tip,
            url,
            dynamicThumb,
            expandJson
    };

    public final static Property<EffectItem> __ID_PROPERTY = entityId;

    @SuppressWarnings("unchecked")
    @Override
    public Property<EffectItem>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<EffectItem> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<EffectItem> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<EffectItem> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<EffectItem> getEntityClass() {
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
    public static final class EffectItemIdGetter implements IdGetter<EffectItem> {
        @Override
        public long getId(EffectItem object) {
            // Returns entityId, not the int id field.
            return object.entityId;
        }
    }
}
