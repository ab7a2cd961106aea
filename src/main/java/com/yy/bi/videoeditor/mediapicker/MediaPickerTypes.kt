package com.yy.bi.videoeditor.mediapicker

/** The picker's resource and music beans, under the package that the videoeditor3 inputs import. */
typealias UriResource = com.template.edit.videoeditor.media.UriResource

typealias MusicBean = com.template.edit.videoeditor.media.MusicBean
