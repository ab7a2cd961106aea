// Stand-in for the third-party sign-in SDK's user object (common.base.account.auth.User): the
// signed-in account, whose id the sign-in stand-in sets to this device's.
package common.base.account.auth;

import lib.common.account.entity.AccountUser;

public class User extends AccountUser {
}
