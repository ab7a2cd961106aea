package app.http.util;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * Reads the classes behind the generic return types of HTTP service methods.
 */
public final class TypeUtils {
    private TypeUtils() {
    }

    /**
     * The class of a type: List for List&lt;String&gt;, Object for a type variable.
     */
    public static Class<?> getRawType(Type type) {
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return getRawType(((ParameterizedType) type).getRawType());
        }
        if (type instanceof GenericArrayType) {
            Type component = ((GenericArrayType) type).getGenericComponentType();
            return java.lang.reflect.Array.newInstance(getRawType(component), 0).getClass();
        }
        if (type instanceof WildcardType) {
            return getRawType(((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof TypeVariable<?>) {
            return Object.class;
        }
        throw new IllegalArgumentException("Unexpected type " + type);
    }

    /**
     * The first type argument of a parameterized type (the upper bound of a wildcard), such as
     * String for IRequest&lt;? extends String&gt;.
     */
    public static Type getParameterType(Type type) {
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalArgumentException(type + " must be parameterized, as IRequest<T>");
        }
        Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (argument instanceof WildcardType) {
            return ((WildcardType) argument).getUpperBounds()[0];
        }
        return argument;
    }
}
