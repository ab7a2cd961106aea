/*
 * Field marker giving a Bundle key name and whether it is required.
 */
package tv.athena.annotation

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.BINARY)
annotation class BundleWired(
    //对应bundle中键的名称
    val name: String,
    //Bundle里对应值键是否是必须存在的
    val required: Boolean = false
)
