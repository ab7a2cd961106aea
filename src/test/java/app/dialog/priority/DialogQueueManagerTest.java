/*
 * Checks the singleton dialog queue's rule that a task may show only when its priority is above
 * every queued task, and checks what enqueue and remove return.
 */
package app.dialog.priority;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class DialogQueueManagerTest {

    @Before
    public void setUp() {
        // Clears the shared singleton so each test starts with an empty queue, not one left over
        // from an earlier test.
        DialogQueueManager.instance = null;
    }

    @Test
    public void onlyATaskAboveEveryQueuedPriorityMayShow() {
        DialogQueueManager manager = DialogQueueManager.getInstance();
        DialogTask low = new DialogTask(1, "rate");
        DialogTask high = new DialogTask(5, "sticky");
        assertTrue(manager.isPriorityAvailable(low));
        assertFalse(manager.enqueue(null));
        assertTrue(manager.enqueue(high));
        assertTrue(manager.enqueue(low));

        // With priorities 5 and 1 queued, 2 and an equal 1 are refused; only 6, above the highest,
        // is allowed.
        assertFalse(manager.isPriorityAvailable(new DialogTask(2, "push")));
        assertFalse(manager.isPriorityAvailable(new DialogTask(1, "push")));
        assertTrue(manager.isPriorityAvailable(new DialogTask(6, "push")));

        // A task with the same priority but another tag is not removed; one equal in both priority
        // and tag is. With 5 still queued, 2 stays refused.
        assertFalse(manager.remove(new DialogTask(1, "other")));
        assertTrue(manager.remove(new DialogTask(1, "rate")));
        assertFalse(manager.isPriorityAvailable(new DialogTask(2, "push")));
        assertTrue(DialogQueueManager.getInstance() == manager);
    }
}
