/*
 * Flattens a list of id lists into one list that holds each id once, at its first appearance in
 * reading order. It implements the RxJava Function interface, so it can run as a mapping step.
 */
package material.home;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DistinctIdMapper<T, R> implements Function<List<List<Integer>>, List<Integer>> {
    /**
     * 列表id去重并保持原来的顺序
     */
    @Override
    public final List<Integer> apply(@NotNull List<List<Integer>> idList) {
        // A null outer or inner list fails at these checks, and a null id fails when it is unboxed
        // to int.
        Intrinsics.checkNotNullParameter(idList, "idList");
        List<Integer> distinctIds = new ArrayList<>();
        List<Integer> ids1 = new ArrayList<>();
        for (List<Integer> ids : idList) {
            Intrinsics.checkNotNullExpressionValue(ids, "it");
            Collection mapped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ids, 10));
            for (Integer id : ids) {
                int value = ((Number) id).intValue();
                // A linear search of the result keeps only the first occurrence, so
                // [[3,1],[1,5,3]] yields [3,1,5].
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
