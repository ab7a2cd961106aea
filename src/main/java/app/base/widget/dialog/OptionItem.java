package app.base.widget.dialog;

/**
 * One row of an OptionDialog: its id, an icon (0 for none) and its text.
 */
public class OptionItem {
    public final int id;
    public final int icon;
    public final String text;

    public OptionItem(int id, int icon, String text) {
        this.id = id;
        this.icon = icon;
        this.text = text;
    }

    public int getId() {
        return id;
    }
}
