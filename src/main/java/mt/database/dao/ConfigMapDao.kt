package mt.database.dao

/**
 * The billing settings kept on the device (config_map), one value per key. No file of the build
 * queries it yet: its queries come with the billing code that calls them.
 */
interface ConfigMapDao
