/*
 * Empty class with no fields or methods.
 */
package app.music.util;

public class MusicStoreMarker {
}
