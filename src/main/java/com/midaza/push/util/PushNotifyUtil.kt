package com.midaza.push.util

/**
 * Marks the actions that a push opens, so the app can tell that a link came from a push.
 */
object PushNotifyUtil {
    private const val PUSH_TAG = "action_tag=push"

    fun hasPushTag(action: String): Boolean = action.contains(PUSH_TAG)

    /**
     * The action with the push tag added as a query parameter; a null action gives "".
     */
    fun normalizeAction(action: String?): String {
        if (action.isNullOrEmpty()) return ""
        if (hasPushTag(action)) return action
        return action + (if (action.contains("?")) "&" else "?") + PUSH_TAG
    }

    fun actionOf(action: String?): String = normalizeAction(action)
}
