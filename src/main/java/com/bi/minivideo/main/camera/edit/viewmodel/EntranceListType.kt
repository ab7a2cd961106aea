package com.bi.minivideo.main.camera.edit.viewmodel

import com.bi.minivideo.main.camera.edit.model.EntranceItem
import com.google.gson.reflect.TypeToken

/**
 * 从格式中构造返回的入口集合格式
 */
class EntranceListType : TypeToken<List<EntranceItem>>()
