/*
 * Empty interface used as the nullable return type when an ad service creates an ad set.
 */
package mt.service.ad

interface AdSet
