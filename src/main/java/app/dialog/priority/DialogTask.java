/*
 * Represents a queued dialog with a tag and an integer priority; tasks are ordered by priority and
 * count as equal only when both priority and tag match.
 */
package app.dialog.priority;

import java.util.Objects;

public class DialogTask implements Comparable<DialogTask> {

    public String tag;

    public int priority;

    public DialogTask() {
    }

    public DialogTask(int priority, String tag) {
        this.priority = priority;
        this.tag = tag;
    }

    /**
     * Orders by priority alone, so two tasks with the same priority but different tags compare as
     * 0 while equals returns false.
     */
    @Override
    public int compareTo(DialogTask o) {
        if (priority > o.getPriority()) {
            return 1;
        } else if (priority < o.getPriority()) {
            return -1;
        } else {
            return 0;
        }
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DialogTask that = (DialogTask) o;
        return priority == that.priority &&
                tag.equals(that.tag);
    }

    /**
     * Hashes the same two fields that equals compares, so equal tasks share a hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(priority, tag);
    }

    @Override
    public String toString() {
        return "taskTag:" + tag + "\uff0cpriority:" + priority;
    }
}
