/*
 * Adapts an Either into a one-argument function: invoking it calls right on that Either with the
 * argument. Owner, name and signature describe that member to Kotlin reflection.
 */
package tv.athena.util

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class EitherMapFunction(either: Either) : FunctionReference(1, either), (Any?) -> Either.Right<Any?> {
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(Either::class.java)
    }

    override fun getName(): String {
        return "right"
    }

    override fun getSignature(): String {
        return "right(Ljava/lang/Object;)Ltv/athena/util/Either\$Right;"
    }

    override fun invoke(p1: Any?): Either.Right<Any?> {
        return (receiver as Either).right(p1)
    }
}
