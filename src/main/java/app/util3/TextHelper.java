/*
 * String equality and emptiness checks, plus a helper that colours every case-insensitive regex
 * match of the given terms in a SpannableString.
 */
package app.util3;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import app.logging.LogFacade;

import lib.base.util.StackTraceUtils;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class TextHelper {

    static {
        new DecimalFormat("#,###");
    }

    public static boolean isSameText(String s1, String s2) {
        return isSameTextCase(s1, s2, false);
    }

    public static boolean isSameTextCase(String s1, String s2, boolean ignoreCase) {
        if (s1 == null || s2 == null) {
            // Two nulls are equal; exactly one null is not.
            return s1 == null && s2 == null;
        }
        if (ignoreCase) {
            return s1.equalsIgnoreCase(s2);
        }
        return s1.equals(s2);
    }

    public static SpannableString highlightMatches(String content, List<String> highlights, int color) {
        String text = StackTraceUtils.isEmpty(content) ? "" : content;
        SpannableString ss = new SpannableString(text);

        try {
            for (String highlightContent : highlights) {
                // Each term is compiled as a regex, so "." matches any char. For example, "foo" in
                // "Foo food" gets spans at 0–3 and 4–7. A term with invalid syntax ends the whole
                // loop, but spans from earlier terms stay. highlights must be non-null.
                Pattern pattern = Pattern.compile(highlightContent, Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(ss);

                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    // Exclusive-exclusive spans do not grow when text is inserted at their edges.
                    ss.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (PatternSyntaxException e) {
            LogFacade.logWarn("xxf-kaede", "include special chars");
        }
        return ss;
    }

    public static Boolean isNullOrEmpty(String text) {
        // The result is a boxed Boolean; unboxing it into a primitive boolean is safe here because
        // it is never null.
        return text == null || text.equals("");
    }

    public static boolean isBlankText(String s) {
        return StackTraceUtils.isEmpty(s);
    }


    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
