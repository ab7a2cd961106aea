package mt.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The membership of one device id: vip is null while unknown.
 */
@Entity(tableName = "user_info")
data class UserInfo(
    @PrimaryKey val hdid: String,
    val adid: String?,
    val vip: Boolean?,
    val expireDate: Long?
) {
    /**
     * The server marks a paying user as vip.
     */
    val isPurchased: Boolean
        get() = vip == true
}
