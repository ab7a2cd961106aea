package mt.database.dao

/**
 * The products kept on the device (AugmentedSkuDetails), one row per sku. No file of the build
 * queries it yet: its queries come with the billing code that calls them.
 */
interface AugmentedSkuDetailsDao
