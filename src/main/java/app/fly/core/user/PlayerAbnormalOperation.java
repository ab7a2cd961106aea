package app.fly.core.user;

/**
 * The signed-in user's profile in short, as MainService.getSimpleUserProfile gives it (push
 * messages show the nickname).
 */
public class PlayerAbnormalOperation {
    private final String nickname;
    private final String avatarUrl;
    private final String signature;

    public PlayerAbnormalOperation(String nickname, String avatarUrl, String signature) {
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.signature = signature;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getSignature() {
        return signature;
    }
}
