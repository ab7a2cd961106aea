package com.ai.fly.user

import android.app.Activity

interface UserService {
    /** The unread message count last fetched from the server. */
    fun getUnreadMsgCount(): Int

    /** Fetches the unread message count again. */
    fun doGetUnreadMsg()

    /** Opens the homepage of the user with this id. */
    fun gotoUserHomepage(activity: Activity?, uid: Long)
}
