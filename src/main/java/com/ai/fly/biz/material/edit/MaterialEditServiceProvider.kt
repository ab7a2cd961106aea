/*
 * Supplies MaterialEditService from Axis on each call; the !! throws NullPointerException when no
 * implementation is registered.
 */
package com.ai.fly.biz.material.edit

import com.ai.fly.material.edit.MaterialEditService
import tv.athena.core.axis.Axis

internal object MaterialEditServiceProvider : () -> MaterialEditService {
    override fun invoke(): MaterialEditService {
        return Axis.getService(MaterialEditService::class.java)!!
    }
}
