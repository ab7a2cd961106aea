/*
 * Null-tolerant emptiness checks for text, collections and sets. Each is a static predicate that
 * returns true when the argument is null or has no content, so callers need no separate null
 * check.
 */
package app.strings;

import java.util.Collection;
import java.util.Set;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.Nullable;

public final class EmptyChecks {
    /**
     * Returns true for null, empty, or text made only of chars at or below ' '. For example, "\t "
     * moves begIndex to 2 past first2Last 1, so the subsequence is empty and the result is true.
     */
    @JvmStatic
    public static final boolean isBlankText(@Nullable String text) {
        if (text != null) {
            int first2Last = text.length() - 1;
            int begIndex = 0;
            boolean matchLeft = false;
            // Skip leading, then trailing chars <= ' ' (like String.trim)
            while (begIndex <= first2Last) {
                // Until the first non-space char is found it probes from the left; after that it
                // probes from the right.
                boolean matchSpace = text.charAt(!matchLeft ? begIndex : first2Last) <= ' ';
                if (!matchLeft) {
                    if (!matchSpace) {
                        matchLeft = true;
                    } else {
                        begIndex++;
                    }
                } else if (!matchSpace) {
                    break;
                } else {
                    first2Last--;
                }
            }
            if (text.subSequence(begIndex, first2Last + 1).toString().length() != 0) {
                return false;
            }
        }
        return true;
    }

    @JvmStatic
    public static final boolean isCollectionEmpty(@Nullable Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    @JvmStatic
    public static final boolean isSetEmpty(@Nullable Set<?> set) {
        return set == null || set.isEmpty();
    }
}
