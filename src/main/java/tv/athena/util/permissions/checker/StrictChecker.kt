package tv.athena.util.permissions.checker

/**
 * Check-Runner that tests a permission by using what it guards.
 */
class StrictChecker : CheckerContract
