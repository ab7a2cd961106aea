package lib.common.account.entity;

/**
 * The signed-in third-party account's user: its id on that platform.
 */
public class AccountUser {
    public String userId;

    public String getUserId() {
        return userId;
    }
}
