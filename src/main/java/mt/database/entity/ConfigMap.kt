package mt.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One billing setting kept on the device, by key.
 */
@Entity(tableName = "config_map")
data class ConfigMap(
    @PrimaryKey val key: String,
    val value: String
)
