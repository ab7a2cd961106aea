/*
 * Empty class that declares no fields, methods or explicit constructors.
 */
package music.objectbox;

public class MusicBoxHelper {
}
