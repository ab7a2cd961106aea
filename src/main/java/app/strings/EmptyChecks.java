package app.strings;

import java.util.Collection;
import java.util.Set;

import kotlin.Metadata;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.Nullable;

@Metadata(d1 = {"\0&\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u001e\n\u0002\b\u0003\n\u0002\u0010\"\n\u0002\b\u0005\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u000e\u0010\u000fJ\u0019\u0010\u0005\u001a\u00020\u00042\b\u0010\u0003\u001a\u0004\u0018\u00010\u0002H\u0007\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u001d\u0010\t\u001a\u00020\u00042\f\u0010\b\u001a\b\u0012\u0002\b\u0003\u0018\u00010\u0007H\u0007\u00a2\u0006\u0004\b\t\u0010\nJ\u001d\u0010\f\u001a\u00020\u00042\f\u0010\b\u001a\b\u0012\u0002\b\u0003\u0018\u00010\u000bH\u0007\u00a2\u0006\u0004\b\f\u0010\r\u00a8\u0006\u0010"}, d2 = {"Lv/a/n/s0/a;", "", "", "str", "", "a", "(Ljava/lang/String;)Z", "", "obj", "b", "(Ljava/util/Collection;)Z", "", "c", "(Ljava/util/Set;)Z", "<init>", "()V", "utils_release"}, mv = {1, 4, 0})
public final class EmptyChecks {
    @JvmStatic
    public static final boolean isBlankText(@Nullable String str) {
        if (str != null) {
            int first2Last = str.length() - 1;
            int begIndex = 0;
            boolean matchLeft = false;
            // Skip leading, then trailing chars <= ' ' (like String.trim)
            while (begIndex <= first2Last) {
                boolean matchSpace = str.charAt(!matchLeft ? begIndex : first2Last) <= ' ';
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
            if (str.subSequence(begIndex, first2Last + 1).toString().length() != 0) {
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
