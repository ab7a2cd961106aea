/*
 * Describes the EffectDataResult entity to ObjectBox: a long id key, a string key property and the
 * dataStorage to-many relation to EffectCategory. EffectDataResultCursor reads property ids from
 * here, and the EntityInfo methods return the same static values. Fields that reference __INSTANCE
 * are declared after it, since static initialisation follows textual order.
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
 * Properties for entity [EffectDataResult].
 */
public final class EffectDataResult_ implements EntityInfo<EffectDataResult> {

    public static final String __DB_NAME = "EffectDataResult";

    /**
     * Entity id 2, distinct from the other three entities in this package.
     */
    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "EffectDataResult";

    public static final Class<EffectDataResult> __ENTITY_CLASS = EffectDataResult.class;

    public static final CursorFactory<EffectDataResult> __CURSOR_FACTORY = new EffectDataResultCursor.Factory();

    @Internal
    public static final EffectDataResultIdGetter __ID_GETTER = new EffectDataResultIdGetter();

    public final static EffectDataResult_ __INSTANCE = new EffectDataResult_();

    /**
     * Ordinal 0, property id 1, and true marks it as the key. Here the key field is named id,
     * unlike the entityId key of the other entities.
     */
    public final static Property<EffectDataResult> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Property id 2, which EffectDataResultCursor passes to collect only when key is non-null.
     */
    public final static Property<EffectDataResult> key = new Property<>(__INSTANCE, 1, 2, String.class, "key");

    @SuppressWarnings("unchecked")
    public final static Property<EffectDataResult>[] __ALL_PROPERTIES = new Property[]{
            id,
            key
    };

    public final static Property<EffectDataResult> __ID_PROPERTY = id;

    /**
     * Links each result to a list of EffectCategory; the trailing 2 is the relation id, one more
     * than EffectCategory_.iconsStorage. Building it initialises EffectCategory_ and, through that
     * class, EffectItem_.
     */
    public final static RelationInfo<EffectDataResult, EffectCategory> dataStorage =
            new RelationInfo<>(__INSTANCE, EffectCategory_.__INSTANCE,
                    new ToManyGetter<EffectDataResult>() {
                        @Override
                        public List<EffectCategory> getToMany(EffectDataResult entity) {
                            return entity.dataStorage;
                        }
                    }, 2);

    @SuppressWarnings("unchecked")
    @Override
    public Property<EffectDataResult>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<EffectDataResult> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<EffectDataResult> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<EffectDataResult> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<EffectDataResult> getEntityClass() {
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
    public static final class EffectDataResultIdGetter implements IdGetter<EffectDataResult> {
        @Override
        public long getId(EffectDataResult object) {
            // Returns the id field, which is 0 before the first put.
            return object.id;
        }
    }
}
