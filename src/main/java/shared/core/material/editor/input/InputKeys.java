package shared.core.material.editor.input;

import com.yy.bi.videoeditor.pojo.InputBean;

import java.util.HashSet;
import java.util.List;

/**
 * The keys of an input: the names of the values that it replaces in the effect's config.
 */
public final class InputKeys {
    private InputKeys() {
    }

    /**
     * Adds the input's non-empty keys to keys, or to a new set when keys is null, and returns it.
     */
    public static HashSet<String> getKeys(InputBean input, HashSet<String> keys) {
        HashSet<String> result = keys != null ? keys : new HashSet<>();
        List<InputBean.Key> list = input != null ? input.keys : null;
        if (list != null) {
            for (InputBean.Key key : list) {
                if (key != null && key.key != null && !key.key.isEmpty()) {
                    result.add(key.key);
                }
            }
        }
        return result;
    }
}
