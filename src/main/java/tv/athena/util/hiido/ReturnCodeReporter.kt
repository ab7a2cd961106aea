/*
 * Declares the one callback that HiidoReporter forwards its report arguments to.
 */
package tv.athena.util.hiido

/** 返回码上报接口 */
internal interface ReturnCodeReporter {
  fun reportReturnCode(functionType: Int, stage: String, statisticFrom: Long, returnCode: String)
}
