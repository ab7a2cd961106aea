/*
 * An Rx Action that only writes a verbose log line noting that the material list has finished
 * loading.
 */
package com.elbelix.template

import io.reactivex.functions.Action
import platform.logging.core.api.Logger

object CompleteLogRunnable : Action {
    override fun run() {
        Logger.verbose("ThemeMaterialActivity", "getMaterialList complete")
    }
}
