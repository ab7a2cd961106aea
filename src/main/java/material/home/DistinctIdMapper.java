package material.home;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(d1 = "\0\u0012\n\u0002\u0010!\n\u0002\u0010\b\n\0\n\u0002\u0010 \n\u0002\b\u0003\u0010\u0005\u001a\u0016\u0012\u0004\u0012\u00020\u0001 \u0002*\n\u0012\u0004\u0012\u00020\u0001\u0018\u00010\u00000\u00002@\u0010\u0004\u001a<\u0012\u0018\u0012\u0016\u0012\u0004\u0012\u00020\u0001 \u0002*\n\u0012\u0004\u0012\u00020\u0001\u0018\u00010\u00000\0 \u0002*\u001c\u0012\u0018\u0012\u0016\u0012\u0004\u0012\u00020\u0001 \u0002*\n\u0012\u0004\u0012\u00020\u0001\u0018\u00010\u00000\u00000\u00030\0H\n\u00a2\u0006\u0004\b\u0005\u0010\u0006", d2 = {"",
        "", "kotlin.jvm.PlatformType", "", "idList", "a", "(Ljava/util/List;)Ljava/util/List;"}, mv = {1, 4, 2})
public final class DistinctIdMapper<T, R> implements Function<List<List<Integer>>, List<Integer>> {
    /**
     * 列表id去重并保持原来的顺序
     */
    @Override
    public final List<Integer> apply(@NotNull List<List<Integer>> idList) {
        Intrinsics.checkNotNullParameter(idList, "idList");
        List<Integer> distinctIds = new ArrayList<>();
        List<Integer> ids1 = new ArrayList<>();
        for (List<Integer> ids : idList) {
            Intrinsics.checkNotNullExpressionValue(ids, "it");
            Collection mapped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ids, 10));
            for (Integer id : ids) {
                int value = ((Number) id).intValue();
                if (!distinctIds.contains(value)) {
                    distinctIds.add(value);
                }
                Unit unit = Unit.INSTANCE;
                mapped.add(unit);
            }
            CollectionsKt.addAll(ids1, (Iterable) mapped);
        }
        return distinctIds;
    }
}
