package music.service;

/**
 * Upper bound for BaseObjectBoxAssessor's entity type; it holds only an id.
 */
@j.a.m.b
public class UploadedMusicEntity {
    @j.a.m.d_2
    public long id;
}
