package com.template.list.home.playhead

import u.a.k.b.b

/**
 * Failure callback for the content list passed to update.
 */
object RemoteContentImageError : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        b.c("PlayHeadFragment", "load failed remote play image : " + it.localizedMessage)
    }

}
