/*
 * Lets callers get the SimpleUserProfile holding the nickname without depending on its source.
 */
package app.user.api.service;

import app.user.api.bean.SimpleUserProfile;

public interface ProfileProvider {
    SimpleUserProfile getSimpleUserProfile();
}
