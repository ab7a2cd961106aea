/*
 * Open, empty base implementation of AdListener2 that subclasses can extend as a ready-made
 * listener.
 */
package mt.service.ad

open class DefaultAdListener : AdListener2 {
}
