package lib.core.template.exposure

/**
 * What an exposure listener asks its list: the visible range and whether it holds anything.
 */
interface ExposureHelper {
    fun getFirstVisiblePosition(): Int

    fun getLastVisiblePosition(): Int

    fun isEmpty(): Boolean
}
