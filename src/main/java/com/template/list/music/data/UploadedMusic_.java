/*
 * Static ObjectBox metadata for UploadedMusic: the entity name and id, its six properties, the id
 * property, the cursor factory and the id getter. UploadedMusicCursor reads each property's id
 * from here to label the values it writes in put.
 */
package com.template.list.music.data;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "UploadedMusic". Can be used for QueryBuilder and for referencing DB names.
 */
public final class UploadedMusic_ implements EntityInfo<UploadedMusic> {

    // region Internal API
    public final static String __DB_NAME = "UploadedMusic";

    public final static int __ENTITY_ID = 1;
    public final static String __ENTITY_NAME = "UploadedMusic";

    public final static Class<UploadedMusic> __ENTITY_CLASS = UploadedMusic.class;

    public final static CursorFactory<UploadedMusic> __CURSOR_FACTORY = new UploadedMusicCursor.Factory();
    @Internal
    public final static UploadedMusicIdGetter __ID_GETTER = new UploadedMusicIdGetter();

    /**
     * __INSTANCE is declared before the properties that take it as their first argument, so static
     * initialization passes them a non-null instance.
     */
    public final static UploadedMusic_ __INSTANCE = new UploadedMusic_();

    /**
     * Each Property takes the entity info, an ordinal, a property id, the value type and the name;
     * the extra true marks id as the primary key.
     */
    public final static Property<UploadedMusic> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<UploadedMusic> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");
    public final static Property<UploadedMusic> resourceUrl = new Property<>(__INSTANCE, 2, 3, String.class, "resourceUrl");
    public final static Property<UploadedMusic> musicFilePath = new Property<>(__INSTANCE, 3, 4, String.class, "musicFilePath");
    public final static Property<UploadedMusic> coverPath = new Property<>(__INSTANCE, 4, 5, String.class, "coverPath");
    /**
     * UploadedMusicCursor sends duration with this property's id, 6, through __ID_duration.
     */
    public final static Property<UploadedMusic> duration = new Property<>(__INSTANCE, 5, 6, long.class, "duration");

    /**
     * The array order matches each property's ordinal, 0 through 5.
     */
    public final static Property<UploadedMusic>[] __ALL_PROPERTIES = new Property[]{
            id,
            name,
            resourceUrl,
            musicFilePath,
            coverPath,
            duration
    };

    public final static Property<UploadedMusic> __ID_PROPERTY = id;

    @Override
    public Property<UploadedMusic>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<UploadedMusic> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<UploadedMusic> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<UploadedMusic> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public IdGetter<UploadedMusic> getIdGetter() {
        return __ID_GETTER;
    }

    @Internal
    public static final class UploadedMusicIdGetter implements IdGetter<UploadedMusic> {
        @Override
        public long getId(UploadedMusic entity) {
            // Reads the id field inherited from UploadedMusicEntity; UploadedMusicCursor.getId
            // delegates here.
            return entity.id;
        }
    }

}
