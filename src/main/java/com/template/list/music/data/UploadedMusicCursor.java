/*
 * ObjectBox cursor that writes UploadedMusic objects into the store, labelling each value by its
 * property id. put sends the four string properties in one native collect call. It then sends the
 * duration with the object id in a second call, which completes the write and returns the id the
 * store assigned. The property ids come from UploadedMusic_, and Factory lets that entity info
 * create this cursor for a transaction.
 */
package com.template.list.music.data;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class UploadedMusicCursor extends Cursor<UploadedMusic> {

    public final static UploadedMusic_.UploadedMusicIdGetter ID_GETTER = UploadedMusic_.__ID_GETTER;

    public final static int __ID_name = UploadedMusic_.name.id;
    public final static int __ID_resourceUrl = UploadedMusic_.resourceUrl.id;
    public final static int __ID_musicFilePath = UploadedMusic_.musicFilePath.id;
    public final static int __ID_coverPath = UploadedMusic_.coverPath.id;
    public final static int __ID_duration = UploadedMusic_.duration.id;

    public UploadedMusicCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UploadedMusic_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(UploadedMusic entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(UploadedMusic entity) {
        String name = entity.name;
        // A property id of 0 makes the collect call skip that slot, so a null string is left out
        // rather than written.
        int __id1 = name != null ? __ID_name : 0;
        String resourceUrl = entity.resourceUrl;
        int __id2 = resourceUrl != null ? __ID_resourceUrl : 0;
        String musicFilePath = entity.musicFilePath;
        int __id3 = musicFilePath != null ? __ID_musicFilePath : 0;
        String coverPath = entity.coverPath;
        int __id4 = coverPath != null ? __ID_coverPath : 0;

        // PUT_FLAG_FIRST marks this as the first call for one object, so it passes id 0; only the
        // completing call carries entity.id.
        collect400000(this.cursor, 0, PUT_FLAG_FIRST,
                __id1, name, __id2, resourceUrl,
                __id3, musicFilePath, __id4, coverPath);

        // PUT_FLAG_COMPLETE finishes the object. When entity.id is 0, the store assigns a new id,
        // which is written back so that a later put of the same object updates that record.
        entity.id = collect004000(this.cursor, entity.id, PUT_FLAG_COMPLETE,
                __ID_duration, entity.duration, 0, 0,
                0, 0, 0, 0);
        return entity.id;
    }

    @Internal
    public static final class Factory implements CursorFactory<UploadedMusic> {
        @Override
        public Cursor<UploadedMusic> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UploadedMusicCursor(tx, cursor, boxStore);
        }
    }
}
