package tv.athena.util.permissions.checker

/**
 * Check-Runner that asks the system first and then tests what the permission guards.
 */
class DoubleChecker : CheckerContract
