/*
 * ObjectBox base entity that supplies the long id field its subclasses inherit.
 */
package music.service;

@io.objectbox.annotation.BaseEntity
public class UploadedMusicEntity {
    @io.objectbox.annotation.Id
    public long id;
}
