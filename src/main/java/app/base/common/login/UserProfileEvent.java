package app.base.common.login;

import com.ai.fly.base.wup.VF.UserProfile;

/**
 * Posted on the EventBus when the logged-in user's profile changes; the profile may be null.
 */
public class UserProfileEvent {
    public final UserProfile userProfile;

    public UserProfileEvent(UserProfile userProfile) {
        this.userProfile = userProfile;
    }
}
