package app.modules.edit.core.priority;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the priorities of the dialogs that are showing, so that a dialog shows only while none of a
 * higher priority does.
 */
public class DialogPriorityManager {
    private static final DialogPriorityManager INSTANCE = new DialogPriorityManager();

    private final List<DialogPriority> tasks = new ArrayList<>();

    public static DialogPriorityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addTask(DialogPriority priority) {
        tasks.add(priority);
    }

    public synchronized void removeTask(DialogPriority priority) {
        tasks.remove(priority);
    }

    public synchronized boolean isAvailable(DialogPriority priority) {
        for (DialogPriority task : tasks) {
            if (task.getLevel() > priority.getLevel()) {
                return false;
            }
        }
        return true;
    }
}
