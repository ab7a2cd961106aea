/*
 * Interface declaring no methods, so implementers take on no obligations.
 */
package music.service;

public interface MusicListener {
}
