/*
 * Builds the ObjectBox model for an "UploadedMusic" entity with six properties and passes it to a
 * BoxStoreBuilder along with the generated UploadedMusic_ entity info. In buildModelBytes each
 * entity and property gets a local id plus a uid.
 */
package music.service;

import com.template.list.music.data.UploadedMusic_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Builds the ObjectBox model for the uploaded music entity.
 */
public class UploadedMusicModel {

    public static BoxStoreBuilder createBoxBuilder() {
        BoxStoreBuilder boxStoreBuilder = new BoxStoreBuilder(buildModelBytes());
        boxStoreBuilder.entity(UploadedMusic_.__INSTANCE);
        return boxStoreBuilder;
    }

    public static byte[] buildModelBytes() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Uses the same id and uid as the only entity defined below.
        modelBuilder.lastEntityId(1, 4108109885458066909L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("UploadedMusic");
        entityBuilder.id(1, 4108109885458066909L);
        // Matches the id pair of duration, the sixth and highest property; property ids run from 1
        // to 6 in declaration order.
        entityBuilder.lastPropertyId(6, 7365182885639844821L);
        entityBuilder.flags(1);
        ModelBuilder.PropertyBuilder idProperty = entityBuilder.property("id", 6);
        idProperty.id(1, 9072969839798230494L);
        idProperty.flags(133);
        entityBuilder.property("name", 9).id(2, 2371299536458153847L);
        entityBuilder.property("resourceUrl", 9).id(3, 2967145183190009175L);
        entityBuilder.property("musicFilePath", 9).id(4, 2995952981395107447L);
        entityBuilder.property("coverPath", 9).id(5, 47786348006716292L);
        ModelBuilder.PropertyBuilder durationProperty = entityBuilder.property("duration", 6);
        durationProperty.id(6, 7365182885639844821L);
        durationProperty.flags(4);
        entityBuilder.entityDone();
        return modelBuilder.build();
    }
}
