/*
 * Marker interface that adds nothing to Tracker; DefaultTracker implements it.
 */
package app.dialog.progress;

public interface ProgressTracker extends Tracker {

}
