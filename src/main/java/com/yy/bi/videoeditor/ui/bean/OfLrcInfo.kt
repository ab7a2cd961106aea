package com.yy.bi.videoeditor.ui.bean

/** A lyric line (start, finish, text), under the package that the videoeditor3 lyric input imports. */
typealias OfLrcInfo = com.template.edit.videoeditor.lrc.OfLrcInfo
