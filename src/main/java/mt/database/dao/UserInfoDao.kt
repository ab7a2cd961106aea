package mt.database.dao

import androidx.lifecycle.LiveData
import mt.database.entity.UserInfo

/**
 * The membership state of each device id (hdid).
 */
interface UserInfoDao {
    fun delete(vararg userInfo: UserInfo)
    fun deleteAll()
    fun getUserInfo(): LiveData<List<UserInfo>>
    fun insert(userInfo: UserInfo)

    /**
     * Updates a known device id in place, otherwise inserts it.
     */
    fun insertOrUpdate(userInfo: UserInfo) {
        if (getUserInfo(userInfo.hdid) == null) insert(userInfo) else update(userInfo)
    }

    fun update(userInfo: UserInfo)
    fun getUserInfo(hdid: String): UserInfo?
    fun delete(hdid: String)

    fun insert(vararg userInfo: UserInfo) {
        userInfo.forEach { insert(it) }
    }
}
