/*
 * Immutable holder of a user's uid, nickname, avatar URL and signature. The constructor sets each
 * field once, and afterwards the fields are only read.
 */
package app.fly.core.user;

/**
 * The signed-in user's profile in short, as MainService.getSimpleUserProfile gives it (push
 * messages show the nickname).
 */
public class PlayerAbnormalOperation {
    private final String nickname;
    private final String avatarUrl;
    private final String signature;
    private final long uid;

    /**
     * A profile built without a uid gets 0 as its uid.
     */
    public PlayerAbnormalOperation(String nickname, String avatarUrl, String signature) {
        this(0L, nickname, avatarUrl, signature);
    }

    public PlayerAbnormalOperation(long uid, String nickname, String avatarUrl, String signature) {
        this.uid = uid;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.signature = signature;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Returns the same field as getAvatarUrl, so both getters give the same value.
     */
    public String getAvatar() {
        return avatarUrl;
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
