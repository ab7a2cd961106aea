/*
 * Room row for table venus_model keyed by type, so each type has at most one row, holding a zip
 * URL, its md5, a version and a nullable file list.
 */
package com.dralavo.venus.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "venus_model")
data class VenusModelRecord(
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
)
