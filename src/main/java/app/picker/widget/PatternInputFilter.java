/*
 * Input filter that blocks an edit unless the resulting text fully matches the pattern or the
 * matcher reached the end of the text, so longer text could still match.
 */
package app.picker.widget;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternInputFilter implements InputFilter {
    public Pattern pattern;

    public PatternInputFilter(Pattern p) {
        if (p != null) {
            pattern = p;
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {
        // text as it would read after the edit replaces dest[dstart, dend)
        String sourceStr = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        Matcher matcher = pattern.matcher(sourceStr);
        // Returning null keeps the edit as typed; returning an empty string drops the inserted
        // text.
        return matcher.matches() || matcher.hitEnd() ? null : "";
    }
}
