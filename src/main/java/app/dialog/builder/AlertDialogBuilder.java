/*
 * Builds and shows a two-button alert dialog from a fixed layout. The dialog is sized to 50% of
 * the screen width in landscape and 80% in portrait. The constructor inflates the layout, looks up
 * each view once and wires both buttons. The chained setters then change texts, colors, sizes and
 * visibility on those views. Title and message start hidden and appear only once set. Either
 * button dismisses the dialog and then reports to the single stored listener, with which 0 for OK
 * and 1 for cancel.
 */
package app.dialog.builder;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.template.util.R;

/**
 * 对话框
 *
 */

public class AlertDialogBuilder implements DialogBase {
    private TextView titleView;
    private TextView messageView;
    private View dividerTop;
    private View dividerBottom;
    private Button cannelButton;
    private Button okButton;
    private Dialog dialog;
    private Activity activity;
    private DialogInterface.OnClickListener clickListener;

    public AlertDialogBuilder(final Activity ctx) {
        // The activity is kept so that show() can skip showing once the activity is finishing.
        dialog = new Dialog(ctx, R.style.com_dialog);
        this.activity = ctx;
        dialog.setContentView(R.layout.com_alert_dialog_layout);

        boolean isLand = (ctx.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE);

        dividerTop = dialog.findViewById(R.id.box_alert_dialog_divider1_v);
        dividerBottom = dialog.findViewById(R.id.box_alert_dialog_divider2_v);
        DisplayMetrics dm = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 设置宽度
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Width is a fraction of the display's pixel width: 1080 px in portrait gives 864 px, and
        // 1920 px in landscape gives 960 px.
        lp.width = (int) (dm.widthPixels * (isLand ? 0.5 : 0.8));
        dialog.getWindow().setAttributes(lp);

        titleView = dialog.findViewById(R.id.box_alert_dialog_title_tv);
        messageView = dialog.findViewById(R.id.box_alert_dialog_message_tv);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());  // 设置该项，万一有链接，才能点击吧

        // Both text views stay gone until setTitle or setMessage gives them content, so an unset
        // title takes no space.
        titleView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);

        cannelButton = dialog.findViewById(R.id.box_alert_dialog_cannel_btn);
        okButton = dialog.findViewById(R.id.box_alert_dialog_ok_btn);
        cannelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the callback sees it
                // already closed; with a null listener the button only closes it.
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(dialog, 1);
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null) {
                    // OK reports which 0, the value that ExitActivityListener and
                    // FinishActivityListener treat as confirm.
                    clickListener.onClick(dialog, 0);
                }
            }
        });
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * 设置取消按钮文案
     *
     * @param text 文本内容。
     */
    public AlertDialogBuilder setCancelText(CharSequence text) {
        cannelButton.setText(text);
        return this;
    }

    /**
     * 设置Dialog是否可以点击空白处消失，
     * 默认情况下，Dialog是可以点击空白处消失的。
     *
     * @param cancelable 点击空白处是否能消失，true，代表可以；否则，代表不能
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * 设置对话框显示的提示内容
     *
     * @param message 提示的内容
     */
    public AlertDialogBuilder setMessage(CharSequence message) {
        // A null or empty message is ignored, leaving the message view as it was, which is hidden
        // if it was never set.
        if (TextUtils.isEmpty(message)) {
            return this;
        }

        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置中间消息框颜色。
     *
     * @param color 颜色。
     */
    public AlertDialogBuilder setMessageColor(int color) {
        messageView.setTextColor(color);
        return this;
    }

    public AlertDialogBuilder setMessageSize(int size) {
        // TextView.setTextSize(float) reads the value in sp.
        messageView.setTextSize(size);
        return this;
    }

    /**
     * 设置确定按钮文案
     *
     * @param text 文本内容。
     */
    public AlertDialogBuilder setOkText(CharSequence text) {
        okButton.setText(text);
        return this;
    }

    /**
     * 设置OK文本颜色。
     *
     * @param color 颜色。
     */
    public AlertDialogBuilder setOkColor(int color) {
        okButton.setTextColor(color);
        return this;
    }

    /**
     * 设置OK文本大小
     *
     * @param size 文本大小
     */
    public AlertDialogBuilder setOkSize(int size) {
        okButton.setTextSize(size);
        return this;
    }

    /**
     * 设置按钮点击监听事件
     *
     * @param listener 监听器
     */
    public AlertDialogBuilder setClickListener(DialogInterface.OnClickListener listener) {
        // Only one listener is held: a later call replaces it, and null makes both buttons just
        // dismiss.
        this.clickListener = listener;
        return this;
    }

    /**
     * 设置为单个按钮
     *
     * @param singleBtn true 设置为单个按钮; false 常规的两个按钮
     * @return AlertDialogBuilder
     */
    public AlertDialogBuilder setSingleButton(boolean singleBtn) {
        // Single mode hides the cancel button and the top divider view; both branches give OK the
        // same background.
        if (singleBtn) {
            cannelButton.setVisibility(View.GONE);
            dividerTop.setVisibility(View.GONE);
            okButton.setBackgroundResource(R.drawable.com_dialog_bottom_btn_bg_selector);
        } else {
            cannelButton.setVisibility(View.VISIBLE);
            dividerTop.setVisibility(View.VISIBLE);
            okButton.setBackgroundResource(R.drawable.com_dialog_bottom_btn_bg_selector);
        }
        return this;
    }

    /**
     * 设置对话框的标题。
     *
     * @param title 标题。
     */
    public AlertDialogBuilder setTitle(CharSequence title) {
        // Unlike setMessage, this shows the title view even for null or empty text.
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    // 展示Dialog对话框
    public void show() {
        // Showing is skipped while the activity is finishing, so a call made after it starts
        // closing does nothing.
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }
}
