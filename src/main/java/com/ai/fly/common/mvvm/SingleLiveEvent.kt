package com.ai.fly.common.mvvm

/**
 * The screens of this package read their one-shot events through the base SDK's SingleLiveEvent.
 */
typealias SingleLiveEvent<T> = com.bi.basesdk.basic.SingleLiveEvent<T>
