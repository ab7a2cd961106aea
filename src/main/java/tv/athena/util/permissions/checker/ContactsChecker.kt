package tv.athena.util.permissions.checker

/**
 * Check Contacts-Related Permissions.
 * The permission group includes Contacts  permissions list example:
 *
 * READ_CONTACTS, WRITE_CONTACTS
 *
 *@see Permissions.readContactsPermission
 */
class ContactsChecker : PermissionChecker2
