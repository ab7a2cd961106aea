package mt.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import mt.database.dao.AugmentedSkuDetailsDao
import mt.database.dao.ConfigMapDao
import mt.database.dao.GpPurchaseDao
import mt.database.dao.OrderInfoDao
import mt.database.dao.ProductInfoDao
import mt.database.dao.PurchaseDao
import mt.database.dao.UserInfoDao

/**
 * The products, purchases, orders and membership that billing keeps on the device.
 */
abstract class LocalBillingDb : RoomDatabase() {
    abstract fun skuDetailsDao(): AugmentedSkuDetailsDao
    abstract fun gpPurchaseDao(): GpPurchaseDao
    abstract fun purchaseDao(): PurchaseDao
    abstract fun orderInfoDao(): OrderInfoDao
    abstract fun userInfoDao(): UserInfoDao
    abstract fun productInfoDao(): ProductInfoDao
    abstract fun configMapDao(): ConfigMapDao

    companion object {
        private const val DATABASE_NAME = "purchase_db"

        @Volatile
        private var INSTANCE: LocalBillingDb? = null

        @JvmStatic
        fun getInstance(context: Context): LocalBillingDb =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(context.applicationContext, LocalBillingDb::class.java, DATABASE_NAME)
                    .fallbackToDestructiveMigration()
                    .build().also { INSTANCE = it }
            }
    }
}
