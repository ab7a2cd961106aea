package app.user.api.bean;

/**
 * The signed-in user's nickname, for the "$$" in a push's custom text.
 */
public final class SimpleUserProfile {
    private final String nickName;

    public SimpleUserProfile(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }
}
