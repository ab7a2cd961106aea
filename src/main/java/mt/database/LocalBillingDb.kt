/*
 * Room database of billing data, reached through one DAO getter per kind of record and opened as a
 * single process-wide instance stored under the name local_billing_db.
 */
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
 * The billing cache on the device: products, purchases, third-party orders, members and settings.
 * Room builds it as LocalBillingDb_Impl.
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
        private const val DATABASE_NAME = "local_billing_db"

        @Volatile
        private var instance: LocalBillingDb? = null

        /**
         * Double-checked: the volatile read skips the lock once the database exists, and the
         * second check inside the lock stops two threads that both saw null from building two
         * databases; the context of later calls is ignored.
         */
        fun getInstance(context: Context): LocalBillingDb = instance ?: synchronized(this) {
            // The application context is kept rather than the caller's, so the singleton does not
            // hold on to a passed-in activity.
            instance ?: Room.databaseBuilder(context.applicationContext, LocalBillingDb::class.java, DATABASE_NAME)
                .build().also { instance = it }
        }
    }
}
