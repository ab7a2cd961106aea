/*
 * Maps an input bean's string type to a regex character filter and appends it to an EditText,
 * keeping the filters the field already has.
 */
package app.video.edit.helper;

import android.text.InputFilter;
import android.widget.EditText;

import app.picker.widget.PatternInputFilter;

import com.yy.bi.videoeditor.pojo.InputBean;

import java.util.regex.Pattern;

public class InputFilterHelper {

    public static void applyInputFilter(EditText editText, InputBean inputBean) {
        InputFilter filter = null;
        if ("number".equalsIgnoreCase(inputBean.stringType)) {
            filter = new PatternInputFilter(Pattern.compile("[0-9]*"));
        } else if ("english".equalsIgnoreCase(inputBean.stringType)) {
            filter = new PatternInputFilter(Pattern.compile("[a-zA-Z]*"));
        } else if ("chinese".equalsIgnoreCase(inputBean.stringType)) {
            filter = new PatternInputFilter(Pattern.compile("[\\u4E00-\\u9FA5]*"));
        } else if (inputBean.stringType != null && inputBean.stringType.toLowerCase().startsWith("regular")) {
            try {
                // Skips the first eight characters, which covers the seven-letter regular prefix
                // plus one more character; a too-short value or a bad pattern throws, is caught
                // and printed, and no filter is added.
                String pattern = inputBean.stringType.substring(8);
                filter = new PatternInputFilter(Pattern.compile(pattern));
            } catch (java.lang.Exception e) {
                e.printStackTrace();
            }
        }
        if (filter != null) {
            InputFilter[] oldFilters = editText.getFilters();
            // Copies the old filters into an array one slot longer, so the new filter goes last
            // instead of replacing them.
            InputFilter[] newFilters = new InputFilter[oldFilters.length + 1];
            for (int i = 0; i < newFilters.length - 1; i++) {
                newFilters[i] = oldFilters[i];
            }
            newFilters[newFilters.length - 1] = filter;
            editText.setFilters(newFilters);
        }
    }

}
