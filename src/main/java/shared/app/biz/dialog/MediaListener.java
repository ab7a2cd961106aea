package shared.app.biz.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

/**
 * A list of choices shown as a dialog as soon as it is made; the item tapped goes to the item
 * listener with its position and text, and the dialog closes.
 */
public class MediaListener {

    public interface ItemListener {
        void onItemSelected(int index, String title);
    }

    private ItemListener itemListener;

    public MediaListener(Context context, List<String> items) {
        new AlertDialog.Builder(context)
                .setItems(items.toArray(new String[0]), (dialog, which) -> {
                    if (itemListener != null) {
                        itemListener.onItemSelected(which, items.get(which));
                    }
                })
                .show();
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }
}
