package com.template.list.home.playhead

import u.a.k.b.b

/**
 * Same handler as FetchLocalDataError2; a null localizedMessage prints as "null".
 */
object FetchLocalDataError4 : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        b.c("PlayHeadFragment", "load play image task failed " + it.localizedMessage)
    }

}
