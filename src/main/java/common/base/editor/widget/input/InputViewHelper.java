package common.base.editor.widget.input;

import android.text.InputFilter;
import android.widget.EditText;

import com.yy.bi.videoeditor.pojo.InputBean;

import java.util.Locale;
import java.util.regex.Pattern;

import app.picker.widget.PatternInputFilter;

/**
 * Applies a text input's settings to its edit field.
 */
public final class InputViewHelper {

    private InputViewHelper() {
    }

    /**
     * Adds, after the filters already set, one that keeps the text to the bean's string type:
     * "number", "english", "chinese" or "regular" followed by one separator and a pattern. Any
     * other type, or a pattern that does not compile, adds nothing.
     */
    public static void applyInputBean(EditText editText, InputBean bean) {
        String type = bean.stringType;
        if (type == null) {
            return;
        }
        Pattern pattern = null;
        if ("number".equalsIgnoreCase(type)) {
            pattern = Pattern.compile("[0-9]*");
        } else if ("english".equalsIgnoreCase(type)) {
            pattern = Pattern.compile("[a-zA-Z]*");
        } else if ("chinese".equalsIgnoreCase(type)) {
            pattern = Pattern.compile("[\\u4E00-\\u9FA5]*");
        } else if (type.toLowerCase(Locale.getDefault()).startsWith("regular")) {
            try {
                pattern = Pattern.compile(type.substring(8));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (pattern == null) {
            return;
        }
        InputFilter[] oldFilters = editText.getFilters();
        InputFilter[] newFilters = new InputFilter[oldFilters.length + 1];
        System.arraycopy(oldFilters, 0, newFilters, 0, oldFilters.length);
        newFilters[oldFilters.length] = new PatternInputFilter(pattern);
        editText.setFilters(newFilters);
    }
}
