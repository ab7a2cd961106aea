package com.ai.fly.user

interface UserService {
    /** The unread message count last fetched from the server. */
    fun getUnreadMsgCount(): Int

    /** Fetches the unread message count again. */
    fun doGetUnreadMsg()
}
