/*
 * Function reference bound to one Either instance. Invoking it calls right on that stored receiver
 * with the argument. The name, owner and JVM signature describe the referenced right method, so
 * Kotlin reflection and equality checks on the reference see it as Either.right.
 */
package tv.athena.util

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * 绑定到某个 [Either] 实例的 `right` 函数引用
 */
internal class EitherRightReference(either: Either<*, *>) : FunctionReference(1, either), (Any?) -> Any? {

    override fun invoke(p1: Any?): Either.Right<Any?> = (receiver as Either<*, *>).right(p1)

    override val name: String
        get() = "right"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(Either::class.java)

    override fun getSignature(): String = "right(Ljava/lang/Object;)Ltv/athena/util/Either\$Right;"
}
