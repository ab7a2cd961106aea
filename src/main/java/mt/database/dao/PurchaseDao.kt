package mt.database.dao

/**
 * The Play purchases waiting to be checked (purchase_table). No file of the build
 * queries it yet: its queries come with the billing code that calls them.
 */
interface PurchaseDao
