/*
 * Caps the total length of an editable text at mMax chars. It trims inserted text to the space
 * left, and shows a shared toast when nothing more fits.
 */
package com.template.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.Toast;

import com.template.util.R;
import com.template.util.log.MLog;

/**
 * 最大文本长度过滤器
 * */
public class MaxLengthFilter implements InputFilter {
    public final int mMax;
    /**
     * One static Toast is reused by every filter, so repeated rejections replace its text instead
     * of stacking new toasts.
     */
    public static Toast mToast;
    public Context mContext;

    public MaxLengthFilter(Context context, int max) {
        mMax = max;
        mContext = context;
    }

    public static void showToast(Context context, String text, int duration) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), text, duration);
        } else {
            mToast.setText(text);
            mToast.setDuration(duration);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
        mToast.show();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left after the edit: with max 10, a dest of length 8 and a replaced range of 2
        // chars, keep = 10 - (8 - 2) = 4.
        int keep = mMax - (dest.length() - (dend - dstart));
        MLog.verbose("filter", "%s, %d, %d, %s, %d, %d, %d",
                source.toString(), start, end, dest.toString(), dstart, dend, keep);
        // No room at all: the whole insertion is rejected and, when a context is set, the limit
        // toast is shown.
        if (keep <= 0) {
            if (mContext != null) {
                showToast(mContext, mContext.getString(R.string.exceed_limit_toast), Toast.LENGTH_SHORT);
            }
            return "";
        } else if (keep >= end - start) {
            return null; // keep original.
        } else {
            // e.g. keep 2 on source "ab…" inserts "ab"; if char 2 were the high half of a
            // surrogate pair, cutting after it would split the pair, so the end moves back by one.
            int cutOffEnd = (start + keep);
            if (Character.isHighSurrogate(source.charAt(cutOffEnd - 1))) {//错误截断码point
                cutOffEnd = cutOffEnd - 1;
                // If stepping back leaves nothing, an empty result inserts nothing rather than a
                // lone half of a pair.
                if (cutOffEnd == start) { //超出可显示字符长度，bufferr为空显示
                    return "";
                }
            }
            return source.subSequence(start, cutOffEnd);
        }
    }

    public int getMax() {
        return mMax;
    }

}
