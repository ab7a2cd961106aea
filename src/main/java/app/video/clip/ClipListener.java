/*
 * Empty interface with no methods, so implementers take on no obligations.
 */
package app.video.clip;

public interface ClipListener {
}
