/*
 * Describes the EffectCategory entity to ObjectBox: its database name, entity id, five properties,
 * the entityId key, the id getter, the cursor factory and the iconsStorage to-many relation to
 * EffectItem. EffectCategoryCursor reads property ids from here when it writes, and the EntityInfo
 * getters hand the same static values to the store. Static fields initialise in textual order, so
 * __INSTANCE is built before the properties and the relation that reference it.
 */
package com.bi.minivideo.main.camera.edit.model;

import io.objectbox.annotation.apihint.Internal;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.relation.RelationInfo;

import java.util.List;

/**
 * Properties for entity [EffectCategory].
 */
public final class EffectCategory_ implements EntityInfo<EffectCategory> {

    public static final String __DB_NAME = "EffectCategory";

    /**
     * Entity id 1; EffectDataResult_, EffectItem_ and EntranceItem_ use 2, 3 and 4, so each entity
     * in this package has its own id.
     */
    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "EffectCategory";

    public static final Class<EffectCategory> __ENTITY_CLASS = EffectCategory.class;

    public static final CursorFactory<EffectCategory> __CURSOR_FACTORY = new EffectCategoryCursor.Factory();

    @Internal
    public static final EffectCategoryIdGetter __ID_GETTER = new EffectCategoryIdGetter();

    public final static EffectCategory_ __INSTANCE = new EffectCategory_();

    /**
     * The arguments are the owning info, the position in __ALL_PROPERTIES, the property id that
     * cursors pass to collect, the Java type and the name; true marks this long as the key, named
     * entityId in the database too.
     */
    public final static Property<EffectCategory> entityId = new Property<>(__INSTANCE, 0, 1, long.class, "entityId", true, "entityId");

    public final static Property<EffectCategory> groupExpandJson = new Property<>(__INSTANCE, 1, 2, String.class, "groupExpandJson");

    public final static Property<EffectCategory> selectedThumb = new Property<>(__INSTANCE, 2, 3, String.class, "selectedThumb");

    /**
     * A plain int field, separate from the entityId key; the cursor writes it in a long slot.
     */
    public final static Property<EffectCategory> id = new Property<>(__INSTANCE, 3, 4, int.class, "id");

    public final static Property<EffectCategory> name = new Property<>(__INSTANCE, 4, 5, String.class, "name");

    /**
     * The order matches each Property's ordinal argument, 0 to 4, so index i holds the property
     * with ordinal i.
     */
    @SuppressWarnings("unchecked")
    public final static Property<EffectCategory>[] __ALL_PROPERTIES = new Property[]{
            entityId,
            groupExpandJson,
            selectedThumb,
            id,
            name
    };

    public final static Property<EffectCategory> __ID_PROPERTY = entityId;

    /**
     * A standalone to-many link from EffectCategory to EffectItem; the getter returns the entity's
     * iconsStorage list and the trailing 1 is the relation id. It references
     * EffectItem_.__INSTANCE, so initialising this class also initialises EffectItem_.
     */
    public final static RelationInfo<EffectCategory, EffectItem> iconsStorage =
            new RelationInfo<>(__INSTANCE, EffectItem_.__INSTANCE,
                    new ToManyGetter<EffectCategory>() {
                        @Override
                        public List<EffectItem> getToMany(EffectCategory entity) {
                            return entity.iconsStorage;
                        }
                    }, 1);

    @SuppressWarnings("unchecked")
    @Override
    public Property<EffectCategory>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<EffectCategory> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<EffectCategory> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<EffectCategory> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<EffectCategory> getEntityClass() {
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
    public static final class EffectCategoryIdGetter implements IdGetter<EffectCategory> {
        @Override
        public long getId(EffectCategory object) {
            // Reads the key straight from the field; it stays 0 until the first put assigns a key.
            return object.entityId;
        }
    }
}
