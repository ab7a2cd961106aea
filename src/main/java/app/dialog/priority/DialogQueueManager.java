package app.dialog.priority;

import app.klog.api.KLog;

import java.util.PriorityQueue;

public class DialogQueueManager {

    public static String TAG = "PriorityDialogManager";

    public static DialogQueueManager instance;

    /**
     * Lazily creates one shared instance; the lock is taken only while it is still null.
     */
    public static DialogQueueManager getInstance() {
        if (instance == null) {
            synchronized (DialogQueueManager.class) {
                if (instance == null) {
                    instance = new DialogQueueManager();
                }
            }
        }
        return instance;
    }

    /**
     * Ordered by compareTo, so the lowest priority is at the head; 2 is only the initial capacity.
     */
    public PriorityQueue<DialogTask> queue = new PriorityQueue<>(2);

    public boolean enqueue(DialogTask task) {
        if (task == null) {
            return false;
        }
        KLog.debug(TAG, "addDialogTask task:" + task);
        // Duplicates are accepted, and a non-null task is always added.
        return this.queue.add(task);
    }

    /**
     * True for a null task, an empty queue, or a priority strictly above every queued task's; an
     * equal priority gives false.
     */
    public boolean isPriorityAvailable(DialogTask task) {
        if (task == null) return true;
        if (this.queue.isEmpty()) {
            KLog.info(TAG, "isPriorityAvailable task:" + task + " empty");
            return true;
        }
        // The head of the queue is the task with the lowest priority, so every queued task is checked.
        boolean bRet = true;
        for (DialogTask queued : this.queue) {
            if (task.compareTo(queued) <= 0) {
                bRet = false;
                break;
            }
        }
        KLog.info(TAG, "isPriorityAvailable task:" + task + "bRet:" + bRet);
        return bRet;
    }

    public boolean remove(DialogTask task) {
        if (task == null) {
            return false;
        }
        KLog.debug(TAG, "removeDialogTask task:" + task);
        // Matches via equals, so priority and tag must both match; one occurrence is removed.
        return this.queue.remove(task);
    }

}
