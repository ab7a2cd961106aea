/*
 * Declares empty nested marker interfaces and an empty nested class, none of which has members.
 */
package video.editor.playstate;

public interface EditorMarkers {

    public interface Placeholder {
    }

    public interface Holder {

        public static final class DefaultImpls {
        }
    }

    public interface Reserved {
    }
}
