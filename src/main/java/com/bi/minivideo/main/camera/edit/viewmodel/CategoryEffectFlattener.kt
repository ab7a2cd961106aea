/*
 * Returns the given effect list itself as an Iterable; no element is copied, dropped or reordered.
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import com.bi.minivideo.main.camera.edit.model.LocalEffectItem

/**
 * 分类滤镜items数据结构扁平化打平。
 */
object CategoryEffectFlattener : (List<LocalEffectItem>) -> Iterable<LocalEffectItem> {

    override fun invoke(effects: List<LocalEffectItem>): Iterable<LocalEffectItem> {
        return effects
    }
}
