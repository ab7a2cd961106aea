/*
 * Supplies a SimpleUserProfile on each call to getSimpleUserProfile.
 */
package app.bridge.api.service;

import app.bridge.api.bean.SimpleUserProfile;

public interface UserProfileProvider {
    SimpleUserProfile getSimpleUserProfile();
}
