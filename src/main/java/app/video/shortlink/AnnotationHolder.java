/*
 * Holds a nested annotation type, Tag, that declares no members.
 */
package app.video.shortlink;

public class AnnotationHolder {
    public @interface Tag {
    }
}
