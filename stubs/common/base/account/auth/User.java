// Stand-in for the third-party sign-in SDK's user object (common.base.account.auth.User): sign-in is
// not rebuilt, so no user is ever signed in.
package common.base.account.auth;

import lib.common.account.entity.AccountUser;

public class User extends AccountUser {
}
