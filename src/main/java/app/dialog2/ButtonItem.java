/*
 * Holds a button's text, click callback and layout resource. A style of 2 picks the warning button
 * layout, and any other value, including the default 0, picks the normal one.
 */
package app.dialog2;

import com.template.util.R;

public class ButtonItem {
    public String text;
    public int layoutRes;
    public ClickListener listener;

    public ButtonItem(String text, ClickListener listener) {
        this(text, 0, listener);
    }

    public ButtonItem(String text, int style, ClickListener listener) {
        this.text = text;
        this.listener = listener;
        if (style == 2) {
            this.layoutRes = R.layout.layout_common_popup_dialog_warn_button;
        } else {
            this.layoutRes = R.layout.layout_common_popup_dialog_button;
        }
    }

    public interface ClickListener {
        void onClick();
    }
}
