package tv.athena.util.permissions.checker

/**
 * Base interface for Permission Check-Runner.
 */
interface CheckerContract
