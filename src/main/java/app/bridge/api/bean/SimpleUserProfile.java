package app.bridge.api.bean;

/**
 * The signed-in user's nickname, for the "$$" in a push's custom text.
 */
public final class SimpleUserProfile {
    private final String nickname;

    public SimpleUserProfile(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }
}
