package tv.athena.util

import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType

/**
 * 泛型类型工具
 */
object TypeUtils {

    fun getRawType(type: Type): Class<*> = type.getRawType()

    /**
     * The first type argument of a parameterized type (IRequest<Foo> gives Foo); Object otherwise.
     */
    fun getParameterType(type: Type): Type {
        if (type is ParameterizedType) {
            return getTypeArgument(0, type)
        }
        return Any::class.java
    }
}

fun Type.getRawType(): Class<*> {
    return when (this) {
        is Class<*> -> this
        is ParameterizedType -> rawType as Class<*>
        is GenericArrayType -> java.lang.reflect.Array.newInstance(genericComponentType.getRawType(), 0).javaClass
        is WildcardType -> upperBounds[0].getRawType()
        else -> Any::class.java
    }
}

/**
 * The generic form of [supertype] as this type (of raw type [contextRawType]) extends it, with the
 * type variables on the way replaced by this type's arguments: HashMap<String, String> gives
 * Map<String, String>. Gives [supertype] itself when it is not found.
 */
fun Type.getSupertype(contextRawType: Class<*>, supertype: Class<*>): Type {
    return resolveSupertype(this, contextRawType, supertype) ?: supertype
}

/**
 * A wildcard argument gives its upper bound.
 */
fun getTypeArgument(index: Int, type: ParameterizedType): Type {
    val argument = type.actualTypeArguments[index]
    return if (argument is WildcardType) argument.upperBounds[0] else argument
}

private fun resolveSupertype(context: Type, rawType: Class<*>, supertype: Class<*>): Type? {
    if (rawType == supertype) {
        return context
    }
    val parents = rawType.genericInterfaces.toList() + listOfNotNull(rawType.genericSuperclass)
    for (parent in parents) {
        val parentRaw = parent.getRawType()
        if (supertype.isAssignableFrom(parentRaw)) {
            return resolveSupertype(substitute(parent, rawType, context), parentRaw, supertype)
        }
    }
    return null
}

private fun substitute(parent: Type, rawType: Class<*>, context: Type): Type {
    if (parent !is ParameterizedType || context !is ParameterizedType) {
        return parent
    }
    val variables = rawType.typeParameters
    val arguments = parent.actualTypeArguments.map { argument ->
        val index = if (argument is TypeVariable<*>) variables.indexOf(argument) else -1
        if (index >= 0) context.actualTypeArguments[index] else argument
    }.toTypedArray()
    return ResolvedType(parent.rawType, arguments, parent.ownerType)
}

private class ResolvedType(
    private val raw: Type,
    private val arguments: Array<Type>,
    private val owner: Type?
) : ParameterizedType {
    override fun getRawType(): Type = raw

    override fun getActualTypeArguments(): Array<Type> = arguments.clone()

    override fun getOwnerType(): Type? = owner

    override fun toString(): String = "${raw.typeName}<${arguments.joinToString { it.typeName }}>"
}
