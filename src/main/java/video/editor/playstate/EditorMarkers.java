package video.editor.playstate;

import kotlin.Metadata;

@Metadata(d1 = {"\u0000\f\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0004\bf\u0018\u00002\u00020\u0001:\u0003\u0002\u0003\u0004\u00a8\u0006\u0005"}, d2 = {"Lg/b/c/e/f/f/a;", "", "a", "b", "c", "videoeditor-core3_release"}, mv = {1, 4, 2})
public interface EditorMarkers {

    @Metadata(d1 = {"\u0000\b\n\u0000\n\u0002\u0010\u0000\n\u0000\bf\u0018\u00002\u00020\u0001\u00a8\u0006\u0002"}, d2 = {"g/b/c/e/f/f/a$a", "", "videoeditor-core3_release"}, mv = {1, 4, 2})
    public interface Placeholder {
    }

    @Metadata(d1 = {"\u0000\b\n\u0000\n\u0002\u0010\u0000\n\u0000\bf\u0018\u00002\u00020\u0001\u00a8\u0006\u0002"}, d2 = {"g/b/c/e/f/f/a$b", "", "videoeditor-core3_release"}, mv = {1, 4, 2})
    public interface Holder {

        @Metadata(d1 = {}, d2 = {}, mv = {1, 4, 2})
        public static final class DefaultImpls {
        }
    }

    @Metadata(d1 = {"\u0000\b\n\u0000\n\u0002\u0010\u0000\n\u0000\bf\u0018\u00002\u00020\u0001\u00a8\u0006\u0002"}, d2 = {"g/b/c/e/f/f/a$c", "", "videoeditor-core3_release"}, mv = {1, 4, 2})
    public interface Reserved {
    }
}
