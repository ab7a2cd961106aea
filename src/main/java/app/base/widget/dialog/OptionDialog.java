/*
 * The rows are built only when the dialog is shown. show replaces the content with a vertical list
 * of centered TextViews, one per item in setItems order, each with 14dp padding, the set text size
 * in sp and the item's icon on the left. A tap passes this dialog, the item and a null extra to
 * the listener.
 */
package app.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog of option rows, one under another; a tap on a row tells the listener, which dismisses
 * the dialog when it is done.
 */
public class OptionDialog extends Dialog {

    public interface OnItemClickListener {
        void onItemClick(OptionDialog source, OptionItem item, Object extra);
    }

    private final List<OptionItem> items = new ArrayList<>();
    private OnItemClickListener listener;
    private int textSizeSp = 14;

    public OptionDialog(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given list, so later changes to the caller's list do not show. Items set after
     * show appear only on the next show.
     */
    public void setItems(List<OptionItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void setTextSize(int sp) {
        textSizeSp = sp;
    }

    @Override
    public void show() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getContext().getResources().getDisplayMetrics());
        for (OptionItem item : items) {
            TextView row = new TextView(getContext());
            row.setText(item.text);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            // An icon of 0 sets no drawable on that side.
            row.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
            row.setOnClickListener(v -> {
                // The listener is read at tap time, so one set after show still gets the taps.
                // With none set, a tap does nothing.
                if (listener != null) {
                    listener.onItemClick(this, item, null);
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        setContentView(list);
        super.show();
    }
}
