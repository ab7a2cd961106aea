package tv.athena.util.permissions.checker

/**
 * Check Provider-Related Permissions.
 * The permission groups includes content-provider-Related permissions list example:
 *
 * CHANGE_CONFIGURATION, GET_PACKAGE_SIZE, INSTALL_PACKAGES, DELETE_PACKAGES, CLEAR_APP_CACHE
 *
 */
class ProviderChecker : CheckerContract
