package n.a.b;

import kotlin.Metadata;

@Metadata(d1 = "\0\f\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\0\bf\u0018\0*\u0004\b\0\u0010\u00012\u00020\u0002\u00a8\u0006\u0003", d2 = {"Ln/a/b/b;",
        "T", "", "kotlin-android-extensions-runtime"}, mv = {1, 4, 1})
public interface b<T> {
    @Metadata(d1 = {}, d2 = {}, mv = {1, 4, 1})
    final class a {}
}
