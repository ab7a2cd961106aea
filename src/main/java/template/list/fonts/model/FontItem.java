/*
 * Holds one font's name, local file path and CDN URL, with equality and hash based on the name
 * alone.
 */
package template.list.fonts.model;

import android.text.TextUtils;

/**
 * @ Description: 字体item内容
 */
public class FontItem {

    /**
     * 字体名称
     */
    public String name;

    /**
     * 字体本地路径
     */
    public String localPath;

    /**
     * 字体cdn路径
     */
    public String cdnUrl;

    /**
     * Items match only when both names are non-empty and equal; an item with a null or empty name
     * equals nothing.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FontItem) {
        } else {
            return false;
        }
        FontItem item = (FontItem) obj;
        boolean itemEquals = false;
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(item.name)) {
            itemEquals = TextUtils.equals(name, item.name);
        }
        return itemEquals;
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
