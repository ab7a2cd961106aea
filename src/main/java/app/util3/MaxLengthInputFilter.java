/*
 * An InputFilter that caps a text field at maxLength chars. filter works out the room left once
 * the replaced range is removed. With no room it shows a shared toast and returns an empty string
 * to reject the input. With partial room it truncates the insertion without splitting a surrogate
 * pair. Otherwise it returns null, which keeps the input unchanged.
 */
package app.util3;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.Toast;

import app.klog.api.KLog;

import com.template.util.R;

public class MaxLengthInputFilter implements InputFilter {

    public final int maxLength;
    /**
     * This field is static, so every filter instance reuses one toast. Repeated rejections update
     * the text and duration of that toast instead of creating new ones.
     */
    public static Toast toast;
    public Context context;

    public MaxLengthInputFilter(Context context, int maxLength) {
        this.maxLength = maxLength;
        this.context = context;
    }

    public static void showToast(Context context, String msg, int duration) {
        if (toast == null) {
            // The toast is built from the application context, so this static reference does not
            // pin an activity.
            toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        } else {
            toast.setText(msg);
            toast.setDuration(duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {
        // This is the room left after the replaced span is removed. Example: maxLength 10 and dest
        // length 8, with dstart 3 and dend 5 replacing 2 chars, gives 10 - (8 - 2) = 4.
        int remaind = maxLength - (dest.length() - (dend - dstart));
        KLog.debugFormat("filter", "%s, %d, %d, %s, %d, %d, %d", source.toString(), start, end,
                dest.toString(), dstart, dend, remaind);
        if (remaind <= 0) {
            if (context != null) {
                showToast(context, context.getString(R.string.exceed_limit_toast),
                        Toast.LENGTH_SHORT);
            }
            return "";
        } else if (remaind < (end - start)) {
            // Example: remaind 4 with source "abcdef" and start 0 gives end 4, so "abcd" is kept.
            // If the last kept char is a high surrogate, end steps back one so the pair is not
            // split.
            end = remaind + start;
            if (Character.isHighSurrogate(source.charAt(end - 1))) {
                --end;
                if (end == start) {
                    // 不截断代理对
                    return "";
                }
            }
            return source.subSequence(start, end);
        }
        // Returning null tells the InputFilter framework to accept the source as typed.
        return null;
    }
}
