package com.template.webview

/**
 * What the pay page's "pay" module asks of the screen's pay model: to create an order of a sku
 * through a pay channel, and to query an order.
 */
interface IThirdPayJsToAndroid {
    fun createOrder(sku: String, currency: String, amount: Double, blChId: String)

    fun queryOrder(orderId: String)
}
