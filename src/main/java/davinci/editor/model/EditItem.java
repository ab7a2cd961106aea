/*
 * Holds one editable entry: a string timestamp fixed at construction, a per-instance Bundle of
 * extras, and mutable label, detail and note text. Equality and hashing cover all five fields
 * together, and ADD_ITEM is a shared instance built with a fixed timestamp string.
 */
package davinci.editor.model;

import android.os.Bundle;
import android.os.SystemClock;

import java.util.Objects;

public class EditItem {

    public static final EditItem ADD_ITEM = new EditItem("---add---");

    public final String timestamp;
    public final Bundle extras = new Bundle();

    public String label;
    public String detail;
    public String note;

    public EditItem() {
        // Milliseconds since boot, so two items created in the same millisecond get equal
        // timestamps.
        timestamp = String.valueOf(SystemClock.elapsedRealtime());
    }

    public EditItem(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        EditItem editItem = (EditItem) obj;
        return Objects.equals(timestamp, editItem.timestamp) &&
                Objects.equals(extras, editItem.extras) &&
                Objects.equals(label, editItem.label) &&
                Objects.equals(detail, editItem.detail) &&
                Objects.equals(note, editItem.note);
    }

    @Override
    public int hashCode() {
        return Objects.hash(timestamp, extras, label, detail, note);
    }
}
