/*
 * Concrete ProgressTracker with no members; it only supplies the Tracker type.
 */
package app.dialog.progress;

public class DefaultTracker implements ProgressTracker {

}
