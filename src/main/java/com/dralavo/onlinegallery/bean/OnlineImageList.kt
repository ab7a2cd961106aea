/*
 * Holds one page of online images parsed from JSON together with paging counts. page has no JSON
 * name and is meant to be set by the caller. equals, hashCode and toString are written by hand
 * over all four fields, so two lists with the same images but different page values are not equal.
 */
package com.dralavo.onlinegallery.bean

import com.google.gson.annotations.SerializedName

/**
 * desc   : 数据
 */
class OnlineImageList {
    @SerializedName("totalCount")
    private val totalCount = 0

    @SerializedName("totalPageCount")
    val totalPageCount = 0

    @SerializedName("list")
    val list: ArrayList<OnlineImage>? = null
    /**
     * Without SerializedName, Gson fills this only from a JSON key literally named page.
     */
    var page = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnlineImageList) return false
        if (totalCount != other.totalCount) return false
        if (totalPageCount != other.totalPageCount) return false
        if (list != other.list) return false
        return page == other.page
    }

    override fun hashCode(): Int {
        var result = totalCount
        result = 31 * result + totalPageCount
        // A null list contributes 0, so a null list and an empty-hash list hash alike but equals
        // still tells them apart.
        result = 31 * result + (list?.hashCode() ?: 0)
        result = 31 * result + page
        return result
    }

    override fun toString(): String {
        return "OnlineImageList(totalCount=$totalCount, totalPageCount=$totalPageCount, list=$list, page=$page)"
    }


}
