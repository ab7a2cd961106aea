/*
 * Holds a private map from string keys to string values.
 */
package mt.service.billing

class OrderDataMap {
    private val orderData = HashMap<String, String>()
}
