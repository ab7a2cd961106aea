/*
 * One page of a category's music items, with the next-page cursor and an end flag.
 */
package com.bi.musicstore.music

data class MusicListData(
    val dataList: List<MusicItem>? = null,
    val categoryId: Int = 0,
    val nextCursor: Long = 0L,
    val isEnd: Boolean = false
)
