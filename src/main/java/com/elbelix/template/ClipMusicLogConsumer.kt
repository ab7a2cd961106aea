/*
 * Logs each received integer at info level under the ThemeMaterialActivity tag and does nothing
 * else.
 */
package com.elbelix.template

import io.reactivex.functions.Consumer
import platform.logging.core.api.Logger

object ClipMusicLogConsumer : Consumer<Int> {
    override fun accept(integer: Int) {
        Logger.i("ThemeMaterialActivity", "onclipMusic====$integer")
    }
}
