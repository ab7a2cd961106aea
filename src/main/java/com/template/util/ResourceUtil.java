/*
 * Static shortcuts that resolve colors, dimensions, drawables, strings and state-list animators
 * through the application context from RuntimeContext, so callers need no Context of their own.
 * Every lookup uses that application context, so values resolve with the application's
 * configuration and theme, not an activity's.
 */
package com.template.util;

import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.dralavo.commonutil.system.RuntimeContext;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

public class ResourceUtil {

    public static int getColor(@ColorRes int colorId) {
        return ContextCompat.getColor(getContext(), colorId);
    }

    public static Context getContext() {
        return RuntimeContext.getApplicationContext();
    }

    public static int getDimen(@DimenRes int dimenId) {
        // getDimension returns pixels as a float; the int cast truncates, e.g. 10.7 becomes 10.
        return (int) getResources().getDimension(dimenId);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    public static int[] getDrawableSize(int id) {
        Drawable drawable = getDrawable(id);
        // The array is {width, height}; when no drawable is resolved it is {0, 0}, and a drawable
        // without an intrinsic size reports -1.
        if (drawable == null) {
            return new int[]{0, 0};
        }
        return new int[]{drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()};

    }

    public static Resources getResources() {
        return RuntimeContext.getApplicationContext().getResources();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static StateListAnimator getStateListAnimator(int animId) {
        // Needs LOLLIPOP or later, as the annotation requires, because StateListAnimator does not
        // exist earlier.
        return AnimatorInflater.loadStateListAnimator(RuntimeContext.getApplicationContext(), animId);
    }

    public static String getString(@StringRes int stringId) {
        return getResources().getString(stringId);
    }

    public static String getString(@StringRes int stringId, Object... formatArgs) {
        // formatArgs fill the format specifiers of the string resource, as in String.format.
        return getResources().getString(stringId, formatArgs);
    }
}
