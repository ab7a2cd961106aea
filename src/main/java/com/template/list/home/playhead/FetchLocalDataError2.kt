package com.template.list.home.playhead

import u.a.k.b.b

/**
 * Appends localizedMessage, which becomes "null" when the throwable has no message.
 */
object FetchLocalDataError2 : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        b.c("PlayHeadFragment", "load play image task failed " + it.localizedMessage)
    }

}
