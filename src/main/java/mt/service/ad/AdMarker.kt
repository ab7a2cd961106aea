/*
 * Source-retained annotation, not kept in compiled output, that nests a singleton holder object.
 */
package mt.service.ad

@Retention(AnnotationRetention.SOURCE)
annotation class AdMarker() {
    /** 外部不可以创建实例 */
    object AdMarkerHolder
}
