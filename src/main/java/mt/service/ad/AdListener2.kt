/*
 * Declares an empty listener interface that the ad show call accepts as an optional callback.
 */
package mt.service.ad

interface AdListener2
