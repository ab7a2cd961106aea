package tv.athena.util.permissions.checker

/**
 * Check Calendar-Related Permissions.
 * The permission group includes Calendar permissions list example:
 *
 * READ_CALENDAR,WRITE_CALENDAR
 *
 *@see Permissions.readCalendarPermission
 */
class CalendarChecker : PermissionChecker2
