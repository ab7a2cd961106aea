package com.template.util.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog2.ButtonItem;

import com.template.util.R;

import java.util.List;

/**
 * A list of buttons that rises from the bottom of the screen, with an optional footer button and a
 * cancel button; a tap on a button closes the dialog and runs the button's listener.
 */
public class CommonPopupDialog extends Dialog {
    private final int id;

    public CommonPopupDialog(Context context, String cancelText, List<ButtonItem> items, ButtonItem footer) {
        this(0, context, cancelText, items, footer);
    }

    /** The footer is a button of the text that only closes the dialog; none when the text is empty. */
    public CommonPopupDialog(Context context, String cancelText, List<ButtonItem> items, String footerText) {
        this(0, context, cancelText, items, TextUtils.isEmpty(footerText) ? null : new ButtonItem(footerText, null));
    }

    public CommonPopupDialog(int id, Context context, String cancelText, List<ButtonItem> items, ButtonItem footer) {
        super(context);
        this.id = id;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(context).inflate(R.layout.layout_popup_option_dialog, null);
        root.findViewById(R.id.tv_title).setVisibility(View.GONE);
        LinearLayout options = root.findViewById(R.id.layout_option);
        if (items != null) {
            for (ButtonItem item : items) {
                addButton(options, item);
            }
        }
        if (footer != null) {
            addButton(options, footer);
        }
        TextView cancel = root.findViewById(R.id.tv_cancel);
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        }
        cancel.setOnClickListener(v -> cancel());
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void addButton(LinearLayout options, ButtonItem item) {
        TextView button = (TextView) LayoutInflater.from(getContext()).inflate(item.layoutRes, options, false);
        button.setText(item.text);
        button.setOnClickListener(v -> {
            dismiss();
            if (item.listener != null) {
                item.listener.onClick();
            }
        });
        options.addView(button);
    }

    /** The id that the dialog was shown with; 0 when none was given. */
    public int getId() {
        return id;
    }
}
