/*
 * Merges two collections into an insertion-ordered, de-duplicated set, and filters member scopes
 * down to the non-null, non-empty ones.
 */
package collections

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.utils.SmartList

object CollectionUtils {
    fun <T> merge(collection1: Collection<T>?, collection2: Collection<T>): Collection<T>? {
        // An empty second collection returns the first as is, even when it is null.
        if (collection2.isEmpty()) {
            return collection1
        }
        if (collection1 == null) {
            return collection2
        }
        var result: MutableCollection<T>?
        result = if (collection1 is LinkedHashSet<*>) {
            collection1 as MutableCollection<T>
            collection1
        } else {
            val toMutableCollection = LinkedHashSet(collection1)
            toMutableCollection
        }
        result.addAll(collection2)
        return result
    }

    fun filterScopes(scopes: Iterable<MemberScope?>): SmartList<MemberScope> {
        val refinedScopes = SmartList<MemberScope>()
        for (memberScope in scopes) {
            // Uses an identity check, so only the shared Empty.INSTANCE is dropped.
            if (memberScope != null && memberScope !== MemberScope.Empty.INSTANCE) {
                refinedScopes.add(memberScope)
            }
        }
        return refinedScopes
    }
}
