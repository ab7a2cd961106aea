/*
 * Final class with no members, so it holds no state or behavior.
 */
package music.command;

public final class MusicTaskHolder {
}
