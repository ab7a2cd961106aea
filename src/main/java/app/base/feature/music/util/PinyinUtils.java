package app.base.feature.music.util;

import android.icu.text.Transliterator;

/**
 * Chinese text in pinyin, lower case and without tone marks; other text passes through.
 */
public final class PinyinUtils {
    private static Transliterator transliterator;

    private PinyinUtils() {
    }

    public static synchronized String getPinyin(String text) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return transliterator.transliterate(text);
    }
}
