/*
 * Calls setDefaultIconRes on the entrance item it receives.
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import com.bi.minivideo.main.camera.edit.model.EntranceItem

internal object SetDefaultIcon : (EntranceItem) -> Unit {
    override fun invoke(it: EntranceItem) = it.setDefaultIconRes()
}
