package music.service;

import com.template.list.music.data.UploadedMusic_;

import j.a.i_2;

/**
 * Builds the ObjectBox model for the uploaded music entity.
 */
public class UploadedMusicModel {

    /**
     * Returns a builder holding the serialized model, with the UploadedMusic_ entity info already
     * added.
     */
    public static j.a.e_2 createBoxBuilder() {
        j.a.e_2 boxStoreBuilder = new j.a.e_2(buildModelBytes());
        boxStoreBuilder.e(UploadedMusic_.__INSTANCE);
        return boxStoreBuilder;
    }

    public static byte[] buildModelBytes() {
        i_2 modelBuilder = new i_2();
        // This first pair matches the entity's own pair below.
        modelBuilder.d(1, 4108109885458066909L);
        modelBuilder.e(0, 0L);
        modelBuilder.f(0, 0L);
        i_2.a entityBuilder = modelBuilder.c("UploadedMusic");
        entityBuilder.e(1, 4108109885458066909L);
        // Matches duration's index and value, the last property declared, so change both together
        // when adding properties.
        entityBuilder.f(6, 7365182885639844821L);
        entityBuilder.d(1);
        // id and duration use type code 6; the text fields use 9.
        i_2.b idProperty = entityBuilder.g("id", 6);
        idProperty.d(1, 9072969839798230494L);
        idProperty.c(133);
        entityBuilder.g("name", 9).d(2, 2371299536458153847L);
        entityBuilder.g("resourceUrl", 9).d(3, 2967145183190009175L);
        entityBuilder.g("musicFilePath", 9).d(4, 2995952981395107447L);
        entityBuilder.g("coverPath", 9).d(5, 47786348006716292L);
        i_2.b durationProperty = entityBuilder.g("duration", 6);
        durationProperty.d(6, 7365182885639844821L);
        durationProperty.c(4);
        entityBuilder.c();
        return modelBuilder.a();
    }
}
