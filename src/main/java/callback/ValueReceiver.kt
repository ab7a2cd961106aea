package callback

import io.reactivex.functions.Consumer

/**
 * Receives one value at a time, such as upload progress: the Rx Consumer under the name that its
 * callers use.
 */
typealias ValueReceiver<T> = Consumer<T>
