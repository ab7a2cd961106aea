package tv.athena.core.axis;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(
        mv = {1, 4, 0},
        d1 = {"\0\u0012\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\u0002\u0018\u0002\n\u0002\b\u0004\bf\u0018\0*\u0004\b\0\u0010\u00012\u00020\u0002J\u001d\u0010\u0005\u001a\u00028\u00002\f\u0010\u0004\u001a\b\u0012\u0004\u0012\u00028\u00000\u0003H&\u00a2\u0006\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007"},
        d2 = {"Ltv/athena/core/axis/AxisProvider;", "T", "", "Ljava/lang/Class;", "clazz", "buildAxisPoint", "(Ljava/lang/Class;)Ljava/lang/Object;", "core_release"}
)
public interface AxisProvider<T> {
    T buildAxisPoint(@NotNull Class<T> clazz);
}
