/*
 * Field marker kept at runtime so reflection can find tagged fields.
 */
package saveme

import java.lang.annotation.Inherited

@Inherited
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Save
