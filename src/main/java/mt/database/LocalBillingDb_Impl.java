/*
 * Room database implementation for seven billing tables. The open helper's delegate creates the
 * schema at version 13, drops it, and checks after a migration that each table matches what is
 * expected. On open it stores the connection, enables foreign keys, starts the invalidation
 * tracker over the same seven tables, and then runs any registered callbacks. clearAllTables
 * empties every table in one transaction and then compacts the file. Each DAO getter creates its
 * instance lazily, once per database object, using double-checked locking on a volatile field.
 */
package mt.database;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import mt.database.dao.AugmentedSkuDetailsDao;
import mt.database.dao.AugmentedSkuDetailsDao_Impl;
import mt.database.dao.ConfigMapDao;
import mt.database.dao.ConfigMapDao_Impl;
import mt.database.dao.GpPurchaseDao;
import mt.database.dao.GpPurchaseDao_Impl;
import mt.database.dao.OrderInfoDao;
import mt.database.dao.OrderInfoDao_Impl;
import mt.database.dao.ProductInfoDao;
import mt.database.dao.ProductInfoDao_Impl;
import mt.database.dao.PurchaseDao;
import mt.database.dao.PurchaseDao_Impl;
import mt.database.dao.UserInfoDao;
import mt.database.dao.UserInfoDao_Impl;

public final class LocalBillingDb_Impl extends LocalBillingDb {
  /**
   * Each cached DAO field stays null until its getter first runs. It is volatile so that the
   * unlocked first read in the getter sees a fully constructed instance published by another
   * thread.
   */
  private volatile AugmentedSkuDetailsDao _augmentedSkuDetailsDao;

  private volatile GpPurchaseDao _gpPurchaseDao;

  private volatile PurchaseDao _purchaseDao;

  private volatile OrderInfoDao _orderInfoDao;

  private volatile UserInfoDao _userInfoDao;

  private volatile ProductInfoDao _productInfoDao;

  private volatile ConfigMapDao _configMapDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 13 passed to the delegate is the schema version; RoomOpenHelper compares it with the
    // stored version to choose between create and migrate. The first hash argument is the same
    // identity hash that createAllTables writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(13) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // sku is the primary key, and order_info.prodId refers to it, so this table must exist
        // before order_info rows can be inserted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AugmentedSkuDetails` (`canPurchase` INTEGER NOT NULL, `consumables` INTEGER NOT NULL, `sku` TEXT NOT NULL, `type` TEXT, `price` TEXT, `currency` TEXT, `title` TEXT, `description` TEXT, `originalJson` TEXT, `payType` TEXT NOT NULL, `isDefault` INTEGER NOT NULL, `discount` TEXT, `expireDate` INTEGER, PRIMARY KEY(`sku`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GpPurchase` (`sku` TEXT NOT NULL, `type` TEXT NOT NULL, `payed` INTEGER NOT NULL, PRIMARY KEY(`sku`))");
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after rows are
        // deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `purchase_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` TEXT NOT NULL)");
        // With foreign keys on, every prodId must match an existing AugmentedSkuDetails.sku.
        // Deleting a sku row also deletes its orders, but updating a sku does nothing to the
        // orders that refer to it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `order_info` (`orderId` TEXT NOT NULL, `prodId` TEXT NOT NULL, `status` INTEGER, `payContent` TEXT, `hasGuide` INTEGER NOT NULL, PRIMARY KEY(`orderId`), FOREIGN KEY(`prodId`) REFERENCES `AugmentedSkuDetails`(`sku`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_info` (`hdid` TEXT NOT NULL, `adid` TEXT, `vip` INTEGER, `expireDate` INTEGER, PRIMARY KEY(`hdid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `product_info` (`prodId` TEXT NOT NULL, `currency` TEXT, `amount` TEXT, PRIMARY KEY(`prodId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `config_map` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps room_master_table at one row holding the
        // current identity hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"327fe9ee7cd26c0c7d0d938ae13a1381\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the seven data tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `AugmentedSkuDetails`");
        _db.execSQL("DROP TABLE IF EXISTS `GpPurchase`");
        _db.execSQL("DROP TABLE IF EXISTS `purchase_table`");
        _db.execSQL("DROP TABLE IF EXISTS `order_info`");
        _db.execSQL("DROP TABLE IF EXISTS `user_info`");
        _db.execSQL("DROP TABLE IF EXISTS `product_info`");
        _db.execSQL("DROP TABLE IF EXISTS `config_map`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so it is checked before the loop.
        // The loop visits callbacks in the order they were registered.
        if (LocalBillingDb_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = LocalBillingDb_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            LocalBillingDb_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        LocalBillingDb_Impl.this.mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // The invalidation tracker is prepared on this connection before any callback can run
        // queries or watch for table changes.
        LocalBillingDb_Impl.this.internalInitInvalidationTracker(_db);
        if (LocalBillingDb_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = LocalBillingDb_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            LocalBillingDb_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // The Column arguments are name, declared type, not-null flag and primary key position.
        // For example, sku is ("TEXT", true, 1): NOT NULL and the first key column, while 0 means
        // the column is not in the key.
        final HashMap<String, TableInfo.Column> _columnsAugmentedSkuDetails = new HashMap<String, TableInfo.Column>(13);
        _columnsAugmentedSkuDetails.put("canPurchase", new TableInfo.Column("canPurchase", "INTEGER", true, 0));
        _columnsAugmentedSkuDetails.put("consumables", new TableInfo.Column("consumables", "INTEGER", true, 0));
        _columnsAugmentedSkuDetails.put("sku", new TableInfo.Column("sku", "TEXT", true, 1));
        _columnsAugmentedSkuDetails.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsAugmentedSkuDetails.put("price", new TableInfo.Column("price", "TEXT", false, 0));
        _columnsAugmentedSkuDetails.put("currency", new TableInfo.Column("currency", "TEXT", false, 0));
        _columnsAugmentedSkuDetails.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsAugmentedSkuDetails.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsAugmentedSkuDetails.put("originalJson", new TableInfo.Column("originalJson", "TEXT", false, 0));
        _columnsAugmentedSkuDetails.put("payType", new TableInfo.Column("payType", "TEXT", true, 0));
        _columnsAugmentedSkuDetails.put("isDefault", new TableInfo.Column("isDefault", "INTEGER", true, 0));
        _columnsAugmentedSkuDetails.put("discount", new TableInfo.Column("discount", "TEXT", false, 0));
        _columnsAugmentedSkuDetails.put("expireDate", new TableInfo.Column("expireDate", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAugmentedSkuDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAugmentedSkuDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAugmentedSkuDetails = new TableInfo("AugmentedSkuDetails", _columnsAugmentedSkuDetails, _foreignKeysAugmentedSkuDetails, _indicesAugmentedSkuDetails);
        // TableInfo.read gets the real schema from the database. If it differs from the expected
        // table in columns, types, nullability, key positions, foreign keys or indices, opening
        // fails with both versions in the message.
        final TableInfo _existingAugmentedSkuDetails = TableInfo.read(_db, "AugmentedSkuDetails");
        if (! _infoAugmentedSkuDetails.equals(_existingAugmentedSkuDetails)) {
          throw new IllegalStateException("Migration didn't properly handle AugmentedSkuDetails(mt.database.entity.AugmentedSkuDetails).\n"
                  + " Expected:\n" + _infoAugmentedSkuDetails + "\n"
                  + " Found:\n" + _existingAugmentedSkuDetails);
        }
        final HashMap<String, TableInfo.Column> _columnsGpPurchase = new HashMap<String, TableInfo.Column>(3);
        _columnsGpPurchase.put("sku", new TableInfo.Column("sku", "TEXT", true, 1));
        _columnsGpPurchase.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsGpPurchase.put("payed", new TableInfo.Column("payed", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGpPurchase = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGpPurchase = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGpPurchase = new TableInfo("GpPurchase", _columnsGpPurchase, _foreignKeysGpPurchase, _indicesGpPurchase);
        final TableInfo _existingGpPurchase = TableInfo.read(_db, "GpPurchase");
        if (! _infoGpPurchase.equals(_existingGpPurchase)) {
          throw new IllegalStateException("Migration didn't properly handle GpPurchase(mt.database.entity.GpPurchase).\n"
                  + " Expected:\n" + _infoGpPurchase + "\n"
                  + " Found:\n" + _existingGpPurchase);
        }
        final HashMap<String, TableInfo.Column> _columnsPurchaseTable = new HashMap<String, TableInfo.Column>(2);
        // The id column is described only as an INTEGER not-null key at position 1; AUTOINCREMENT
        // is not part of what is compared.
        _columnsPurchaseTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPurchaseTable.put("data", new TableInfo.Column("data", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPurchaseTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPurchaseTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPurchaseTable = new TableInfo("purchase_table", _columnsPurchaseTable, _foreignKeysPurchaseTable, _indicesPurchaseTable);
        final TableInfo _existingPurchaseTable = TableInfo.read(_db, "purchase_table");
        if (! _infoPurchaseTable.equals(_existingPurchaseTable)) {
          throw new IllegalStateException("Migration didn't properly handle purchase_table(mt.database.entity.CachedPurchase).\n"
                  + " Expected:\n" + _infoPurchaseTable + "\n"
                  + " Found:\n" + _existingPurchaseTable);
        }
        final HashMap<String, TableInfo.Column> _columnsOrderInfo = new HashMap<String, TableInfo.Column>(5);
        _columnsOrderInfo.put("orderId", new TableInfo.Column("orderId", "TEXT", true, 1));
        _columnsOrderInfo.put("prodId", new TableInfo.Column("prodId", "TEXT", true, 0));
        // status is nullable because its DDL has no NOT NULL. hasGuide is NOT NULL, so the two
        // differ in the third argument.
        _columnsOrderInfo.put("status", new TableInfo.Column("status", "INTEGER", false, 0));
        _columnsOrderInfo.put("payContent", new TableInfo.Column("payContent", "TEXT", false, 0));
        _columnsOrderInfo.put("hasGuide", new TableInfo.Column("hasGuide", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrderInfo = new HashSet<TableInfo.ForeignKey>(1);
        // The ForeignKey arguments are the parent table, the on-delete action (CASCADE), the
        // on-update action (NO ACTION), the child columns and the parent columns, matching the
        // order_info DDL.
        _foreignKeysOrderInfo.add(new TableInfo.ForeignKey("AugmentedSkuDetails", "CASCADE", "NO ACTION",Arrays.asList("prodId"), Arrays.asList("sku")));
        final HashSet<TableInfo.Index> _indicesOrderInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOrderInfo = new TableInfo("order_info", _columnsOrderInfo, _foreignKeysOrderInfo, _indicesOrderInfo);
        final TableInfo _existingOrderInfo = TableInfo.read(_db, "order_info");
        if (! _infoOrderInfo.equals(_existingOrderInfo)) {
          throw new IllegalStateException("Migration didn't properly handle order_info(mt.database.entity.OrderInfo).\n"
                  + " Expected:\n" + _infoOrderInfo + "\n"
                  + " Found:\n" + _existingOrderInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsUserInfo = new HashMap<String, TableInfo.Column>(4);
        _columnsUserInfo.put("hdid", new TableInfo.Column("hdid", "TEXT", true, 1));
        _columnsUserInfo.put("adid", new TableInfo.Column("adid", "TEXT", false, 0));
        _columnsUserInfo.put("vip", new TableInfo.Column("vip", "INTEGER", false, 0));
        _columnsUserInfo.put("expireDate", new TableInfo.Column("expireDate", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserInfo = new TableInfo("user_info", _columnsUserInfo, _foreignKeysUserInfo, _indicesUserInfo);
        final TableInfo _existingUserInfo = TableInfo.read(_db, "user_info");
        if (! _infoUserInfo.equals(_existingUserInfo)) {
          throw new IllegalStateException("Migration didn't properly handle user_info(mt.database.entity.UserInfo).\n"
                  + " Expected:\n" + _infoUserInfo + "\n"
                  + " Found:\n" + _existingUserInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsProductInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsProductInfo.put("prodId", new TableInfo.Column("prodId", "TEXT", true, 1));
        _columnsProductInfo.put("currency", new TableInfo.Column("currency", "TEXT", false, 0));
        _columnsProductInfo.put("amount", new TableInfo.Column("amount", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductInfo = new TableInfo("product_info", _columnsProductInfo, _foreignKeysProductInfo, _indicesProductInfo);
        final TableInfo _existingProductInfo = TableInfo.read(_db, "product_info");
        if (! _infoProductInfo.equals(_existingProductInfo)) {
          throw new IllegalStateException("Migration didn't properly handle product_info(mt.database.entity.ProductInfo).\n"
                  + " Expected:\n" + _infoProductInfo + "\n"
                  + " Found:\n" + _existingProductInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsConfigMap = new HashMap<String, TableInfo.Column>(2);
        _columnsConfigMap.put("key", new TableInfo.Column("key", "TEXT", true, 1));
        _columnsConfigMap.put("value", new TableInfo.Column("value", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConfigMap = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConfigMap = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConfigMap = new TableInfo("config_map", _columnsConfigMap, _foreignKeysConfigMap, _indicesConfigMap);
        final TableInfo _existingConfigMap = TableInfo.read(_db, "config_map");
        if (! _infoConfigMap.equals(_existingConfigMap)) {
          throw new IllegalStateException("Migration didn't properly handle config_map(mt.database.entity.ConfigMap).\n"
                  + " Expected:\n" + _infoConfigMap + "\n"
                  + " Found:\n" + _existingConfigMap);
        }
      }
    }, "327fe9ee7cd26c0c7d0d938ae13a1381", "7e0bb2a48a34c2cc4222f9e996335301");
    // The helper is configured with the context and name from the Room configuration, and with the
    // callback built above, so schema work happens through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // These names must match the created tables so that changes to each one reach the observers.
    return new InvalidationTracker(this, "AugmentedSkuDetails","GpPurchase","purchase_table","order_info","user_info","product_info","config_map");
  }

  @Override
  public void clearAllTables() {
    // Room rejects this call on the main thread unless the configuration allows main-thread
    // queries, because deleting and vacuuming can take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Deferred checks run only at commit, and by then every table is empty, so the order of
        // the deletes below cannot cause a violation.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // The parent table is cleared first; with foreign keys on, its cascade has already removed
      // the matching order_info rows by the time order_info is deleted.
      _db.execSQL("DELETE FROM `AugmentedSkuDetails`");
      _db.execSQL("DELETE FROM `GpPurchase`");
      _db.execSQL("DELETE FROM `purchase_table`");
      _db.execSQL("DELETE FROM `order_info`");
      _db.execSQL("DELETE FROM `user_info`");
      _db.execSQL("DELETE FROM `product_info`");
      _db.execSQL("DELETE FROM `config_map`");
      // If any delete throws, this line is skipped and endTransaction rolls back every delete.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Foreign keys are turned back on only on the older path that turned them off.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full write-ahead log checkpoint moves logged pages into the main file. The returned
      // cursor is closed at once, since only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so the vacuum is skipped when an outer
      // transaction is still open, for example when this method is called from inside another
      // transaction.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the database file so the space freed by the deletes is given back.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * The first null check runs without a lock for speed. On a miss, the field is checked again
   * under the lock on this object, so two threads racing here still create only one instance.
   */
  @Override
  public AugmentedSkuDetailsDao skuDetailsDao() {
    if (_augmentedSkuDetailsDao != null) {
      return _augmentedSkuDetailsDao;
    } else {
      synchronized(this) {
        if(_augmentedSkuDetailsDao == null) {
          _augmentedSkuDetailsDao = new AugmentedSkuDetailsDao_Impl(this);
        }
        return _augmentedSkuDetailsDao;
      }
    }
  }

  /**
   * Same double-checked pattern as skuDetailsDao; the instance is shared by all callers of this
   * database.
   */
  @Override
  public GpPurchaseDao gpPurchaseDao() {
    if (_gpPurchaseDao != null) {
      return _gpPurchaseDao;
    } else {
      synchronized(this) {
        if(_gpPurchaseDao == null) {
          _gpPurchaseDao = new GpPurchaseDao_Impl(this);
        }
        return _gpPurchaseDao;
      }
    }
  }

  /**
   * Lazily creates one PurchaseDao_Impl for this database and returns the same instance
   * afterwards.
   */
  @Override
  public PurchaseDao purchaseDao() {
    if (_purchaseDao != null) {
      return _purchaseDao;
    } else {
      synchronized(this) {
        if(_purchaseDao == null) {
          _purchaseDao = new PurchaseDao_Impl(this);
        }
        return _purchaseDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern, guarded by the same monitor as the other DAO getters.
   */
  @Override
  public OrderInfoDao orderInfoDao() {
    if (_orderInfoDao != null) {
      return _orderInfoDao;
    } else {
      synchronized(this) {
        if(_orderInfoDao == null) {
          _orderInfoDao = new OrderInfoDao_Impl(this);
        }
        return _orderInfoDao;
      }
    }
  }

  /**
   * Returns the cached UserInfoDao, creating it under the lock on first use.
   */
  @Override
  public UserInfoDao userInfoDao() {
    if (_userInfoDao != null) {
      return _userInfoDao;
    } else {
      synchronized(this) {
        if(_userInfoDao == null) {
          _userInfoDao = new UserInfoDao_Impl(this);
        }
        return _userInfoDao;
      }
    }
  }

  /**
   * Returns the cached ProductInfoDao, creating it under the lock on first use.
   */
  @Override
  public ProductInfoDao productInfoDao() {
    if (_productInfoDao != null) {
      return _productInfoDao;
    } else {
      synchronized(this) {
        if(_productInfoDao == null) {
          _productInfoDao = new ProductInfoDao_Impl(this);
        }
        return _productInfoDao;
      }
    }
  }

  /**
   * Returns the cached ConfigMapDao; the second null check under the lock prevents a duplicate
   * instance.
   */
  @Override
  public ConfigMapDao configMapDao() {
    if (_configMapDao != null) {
      return _configMapDao;
    } else {
      synchronized(this) {
        if(_configMapDao == null) {
          _configMapDao = new ConfigMapDao_Impl(this);
        }
        return _configMapDao;
      }
    }
  }
}
