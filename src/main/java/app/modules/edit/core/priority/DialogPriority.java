package app.modules.edit.core.priority;

/**
 * The rank of a dialog: while a dialog of a higher level is showing, one of a lower level waits.
 */
public final class DialogPriority {
    private final int level;

    public DialogPriority(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public String toString() {
        return "DialogPriority{level=" + level + "}";
    }
}
