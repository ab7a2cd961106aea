package app.pushsdk.api.callback

/**
 * The state of the push SDK's own channel to its server.
 */
interface PushChannelState {
    fun isConnected(): Boolean
}
