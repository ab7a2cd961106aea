/*
 * Describes one font by name, remote path and local file path. Equality uses only a non-empty
 * fontName, so instances with empty names never equal anything, not even themselves.
 */
package material.edit.helper.font;

import android.text.TextUtils;

public class FontInfo2 {

    public String fontName;

    public String fontPath;

    public boolean downloaded;

    /**
     * The local saved path of the downloaded font file.
     */
    public String localPath;

    @Override
    public boolean equals(Object o) {
        return (o instanceof FontInfo2)
                && !TextUtils.isEmpty(fontName) && !TextUtils.isEmpty(((FontInfo2)o).fontName)
                && TextUtils.equals(fontName, ((FontInfo2)o).fontName);
    }

    @Override
    public int hashCode() {
        return fontName == null ? 0 : fontName.hashCode();
    }
}
