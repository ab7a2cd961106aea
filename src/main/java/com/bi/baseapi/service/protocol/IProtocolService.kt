package com.bi.baseapi.service.protocol

/**
 * The protocol service, whose status changes are told through [ServiceStatusChangedEvent].
 */
interface IProtocolService {
    /**
     * Marks an int that holds one of the service's statuses.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Status
}
