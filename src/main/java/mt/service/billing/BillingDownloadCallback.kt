/*
 * Marker interface with no members, passed to startDownload as an optional callback.
 */
package mt.service.billing

interface BillingDownloadCallback
