/*
 * Implemented by binder classes that AxisCenter loads to construct a service instance.
 */
package tv.athena.core.axis

interface AxisProvider<T> {
    /**
     * 构建AxisPoint
     */
    fun buildAxisPoint(clazz: Class<T>): T
}
