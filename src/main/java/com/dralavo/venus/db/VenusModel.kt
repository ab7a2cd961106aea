/*
 * Room entity for the venus_model table, keyed by type, with one row per type holding a zip URL,
 * an md5 string, a version and an optional file list. Equality, hashing and the text form are
 * written by hand over all five fields.
 */
package com.dralavo.venus.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * VenusModel，基础模型的下载信息记录，用来记录当前的基础模型下载情况
 */
@Entity(tableName = "venus_model")
class VenusModel(
        @PrimaryKey
        @ColumnInfo(name = "type")
        val type: String,

        @ColumnInfo(name = "zipUrl")
        val zipUrl: String,

        @ColumnInfo(name = "md5")
        val md5: String,

        @ColumnInfo(name = "version")
        val version: String,

        @ColumnInfo(name = "fileList")
        val fileList: String?
) {
    /**
     * Two records are equal only when every field matches; fileList is compared with !=, so two
     * null lists count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is VenusModel) {
            return false
        }

        if (type != other.type) return false
        if (zipUrl != other.zipUrl) return false
        if (md5 != other.md5) return false
        if (version != other.version) return false
        if (fileList != other.fileList) return false

        return true
    }

    /**
     * Folds each field into a 31-multiplier hash, with a null fileList adding 0, so records that
     * are equal also hash alike.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + zipUrl.hashCode()
        result = 31 * result + md5.hashCode()
        result = 31 * result + version.hashCode()
        result = 31 * result + (fileList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "VenusModelRecord(type=$type, zipUrl=$zipUrl, md5=$md5, version=$version, fileList=$fileList)"
    }
}
