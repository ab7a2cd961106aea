/*
 * Supplies the material edit images from MaterialEditService as the file list, or null when that
 * service isn't registered.
 */
package com.ai.fly.push

import com.ai.fly.material.edit.MaterialEditService
import com.melvirex.vfly.config.FileListProvider
import java.io.File
import tv.athena.core.axis.Axis

class MaterialImageConfig : FileListProvider {
    override fun getFiles(): MutableList<File>? {
        return Axis.getService(MaterialEditService::class.java)?.materialEditImg
    }
}
