package tv.athena.util.permissions.checker

/**
 * Check Account-Related Permissions.
 * The permission groups includes Account-Related permissions list example:
 *
 * ACCOUNT_MANAGER, AUTHENTICATE_ACCOUNTS, GET_ACCOUNTS
 *
 */
class AccountChecker : CheckerContract
