/*
 * save and restore both walk the list from savedFields, so every key that save writes is the one
 * restore looks for. save picks the Bundle putter from the value's runtime type, and restore
 * assigns whatever object the Bundle holds for that key.
 */
package saveme

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import java.lang.reflect.Field

/**
 * Copies the @Save fields of an owner, its superclasses' included, to and from a Bundle. Each
 * value is kept under the declaring class's name and the field's name.
 */
class SaveMeInner {

    fun save(owner: Any, bundle: Bundle) {
        for (field in savedFields(owner)) {
            val key = keyOf(field)
            // The order of the branches decides the putter: boxed numbers and String are also
            // Serializable, and Bundle is Parcelable, so their typed putters must be tried before
            // the general ones.
            when (val value = field.get(owner)) {
                // Removing the key for a null value means restore finds nothing and leaves the
                // field as it is.
                null -> bundle.remove(key)
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                is Boolean -> bundle.putBoolean(key, value)
                is Float -> bundle.putFloat(key, value)
                is Double -> bundle.putDouble(key, value)
                is String -> bundle.putString(key, value)
                is Bundle -> bundle.putBundle(key, value)
                is Parcelable -> bundle.putParcelable(key, value)
                is Serializable -> bundle.putSerializable(key, value)
                else -> throw IllegalArgumentException("@Save field $key of type ${value.javaClass.name} can't be put in a Bundle")
            }
        }
    }

    @Suppress("DEPRECATION")
    fun restore(owner: Any, bundle: Bundle) {
        for (field in savedFields(owner)) {
            val key = keyOf(field)
            // Fields whose key is absent keep their current value.
            if (bundle.containsKey(key)) {
                field.set(owner, bundle.get(key))
            }
        }
    }

    /**
     * Prefixing the declaring class keeps same-named fields in a class and its superclass apart,
     * for example A.count and B.count.
     */
    private fun keyOf(field: Field): String = field.declaringClass.name + "." + field.name

    private fun savedFields(owner: Any): List<Field> {
        val fields = ArrayList<Field>()
        var type: Class<*>? = owner.javaClass
        // The walk goes from the owner's class up through its superclasses and stops before
        // Object, so subclass fields come first.
        while (type != null && type != Any::class.java) {
            for (field in type.declaredFields) {
                if (field.isAnnotationPresent(Save::class.java)) {
                    // This lets save and restore read and write private fields.
                    field.isAccessible = true
                    fields.add(field)
                }
            }
            type = type.superclass
        }
        return fields
    }
}
