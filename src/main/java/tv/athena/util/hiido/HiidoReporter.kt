/*
 * Forwards return-code reports to an optional reporter held in a shared mutable field.
 */
package tv.athena.util.hiido

/**
 * Hiido的数据上报
 */
internal object HiidoReporter {
    @JvmField
    var reporter: ReturnCodeReporter? = null

    @JvmStatic
    fun report(functionType: Int, uri: String, statisticFrom: Long, retCode: String) {
        // Reports are dropped silently while no reporter is set; uri becomes the stage argument.
        if (reporter != null) {
            reporter!!.reportReturnCode(functionType, uri, statisticFrom, retCode)
        }
    }

}
